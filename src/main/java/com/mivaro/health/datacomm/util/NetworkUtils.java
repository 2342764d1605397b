package com.mivaro.health.datacomm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.AppUtils2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络工具：网络类型、局域网广播地址、本机地址
 */
public class NetworkUtils {

    /**
     * System property naming the host that LAN discovery is sent to instead of the Wi-Fi broadcast
     * address (for a device on this machine, e.g. "127.0.0.1").
     */
    public static final String LAN_HOST_PROPERTY = "mivaro.lan.host";

    /**
     * System property holding the UDP port of LAN discovery, instead of the device's fixed port.
     */
    public static final String LAN_DISCOVERY_PORT_PROPERTY = "mivaro.lan.discovery.port";

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * 网络类型 1：WiFi，0：无网络，2：数据网络
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * 局域网广播地址；WiFi未开启时返回"wifi未开启"
     */
    public static String getBroadcastIp() {
        String host = System.getProperty(LAN_HOST_PROPERTY);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        WifiManager wifiManager = (WifiManager) AppUtils2.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return "wifi未开启";
        }
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        return intToIp(broadcast);
    }

    /**
     * 设备发现端口
     */
    public static int getDiscoveryPort(int defaultPort) {
        String port = System.getProperty(LAN_DISCOVERY_PORT_PROPERTY);
        return TextUtils.isEmpty(port) ? defaultPort : Integer.parseInt(port);
    }

    /**
     * 本机IPv4地址
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }
}
