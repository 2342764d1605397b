/*
 * Finds devices on the local Wi-Fi network by broadcast. startDiscovery works out the subnet
 * broadcast address from DHCP info, runs a BroadcastDiscoveryClient on its own thread, and posts
 * message 101 to the handler after 7 seconds, or at once if the client cannot be created.
 * stopDiscovery stops the client. The class also reports Wi-Fi connectivity and the SSID;
 * startDiscovery and getWifiSsid check Wi-Fi through the CoreManager singleton.
 */
package com.ixraren.core;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

public class FindDevice {

    private final static String LOG_TAG = "FindDevice";

    private Context context;
    private Handler handler;
    private CoreManager coreManager;
    private WifiManager wifiManager;

    private BroadcastDiscoveryClient discoveryClient;
    private Thread discoveryThread;

    private final static int QUADS_SIZE = 4;
    private final static int BASE_NUMBER = 0xFF;

    public FindDevice(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;

        this.coreManager = CoreManager.getInstance();
        this.wifiManager = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);
    }

    private InetAddress getBroadcastAddress() throws IOException {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();

        int broadcast = (dhcp.ipAddress & dhcp.netmask)
                | ~dhcp.netmask;
        byte[] quads = new byte[QUADS_SIZE];
        for (int k = 0; k < QUADS_SIZE; k++) {
            // The lowest byte goes into quads[0], so the int's low byte is taken as the first
            // octet.
            quads[k] = (byte) ((broadcast >> k * 8) & BASE_NUMBER);
        }
        return InetAddress.getByAddress(quads);
    }

    public void startDiscovery() {

        if (false == coreManager.isWifiAvailable()) {
            return;
        }

        // start discovery client
        InetAddress address;
        try {
            address = getBroadcastAddress();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            discoveryClient = new BroadcastDiscoveryClient(address, handler);
        } catch (SocketException e) {
            if (null != handler) {
                Message msg = handler
                        .obtainMessage(101);
                msg.sendToTarget();
            }

            return;
        }

        discoveryThread = new Thread(discoveryClient);
        discoveryThread.start();
        if (null != handler) {

	         Message msg =
	         handler.obtainMessage(101);
	         // 7 * 1000 ms is 7 seconds; this message is sent whether or not any device has
	         // answered by then.
	         handler.sendMessageDelayed(msg, 7*1000l);
	         
        }
    }

    public void stopDiscovery() {
        if (null != discoveryClient) {
            discoveryClient.stop();
        }
    }

    /**
     * True only when Wi-Fi is enabled and the connection has a non-zero IP address; unlike the
     * other checks, this one reads WifiManager directly.
     */
    public boolean isWifiConnected() {
    	if ( !wifiManager.isWifiEnabled() ) {
    		return false;
    	}
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
        	return true;
        }  
        return false;
    }
    
    /**
     * Returns null when CoreManager reports no Wi-Fi or when there is no connection info.
     */
    public String getWifiSsid() {

        if (false == coreManager.isWifiAvailable()) {
            return null;
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        if (null != info) {
            return info.getSSID();
        }
        return null;
    }
    
}
