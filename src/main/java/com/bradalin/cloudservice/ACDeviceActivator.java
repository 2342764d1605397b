/*
 * Provisions devices onto Wi-Fi. startAbleLink hands the Wi-Fi name and password to FTC_Service
 * for transmission, then starts a background Receive thread that listens on UDP port 8689 for
 * 64-byte replies from devices. Each reply whose major domain matches domainId becomes an
 * ACDeviceBind and is posted to a Handler. The Handler drops duplicates by physical device ID and
 * reports the growing list through PayloadCallback. Timeouts and failures are posted the same way,
 * and the Handler stops provisioning on anything but a found device. stopAbleLink halts
 * transmission and closes the socket, which ends the receive loop.
 */
package com.bradalin.cloudservice;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mxchip.ftc_service.FTC_Listener;
import com.mxchip.ftc_service.FTC_Service;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备激活类
 */
public class ACDeviceActivator{
    public static final String TAG = "ACDeviceActivator";

    /**
     * 设备类型：MXChip
     */
    public static final int DEVICE_MX = 2;
    /**
     * 设备类型：WM
     */
    public static final int DEVICE_WM = 6;

    int deviceType;

    FTC_Service service;

    /**
     * Set by the receive thread once a matching device arrives. It decides whether a timeout is
     * posted as an error (0) or as a quiet stop (2).
     */
    private boolean flag = false;

    Handler handler;

    Receive receive;

    Thread connection;

    /**
     * Major domain ID that incoming replies must carry to be reported.
     */
    long domainId;

    //记录ableLink是否是在运行状态
    private boolean isAbleLink = false;

    private  WifiManager mWifiManager;

    /**
     * Last SSID read by getSSID, returned again while Wi-Fi is off.
     */
    private  String mConnectedSsid;

    Context context;

    public ACDeviceActivator(Context context, long domainId , int deviceType){
        this.context = context;
        this.domainId = domainId;
        this.deviceType = deviceType;
        // One FTC_Service per activator, reused by every start and stop.
        service = new FTC_Service();
    }

    /**
     * 获取当前WiFi的ssid
     * @return WiFi SSID，WiFi未开启时返回上次获取的值（初始为null）
     */
    public String getSSID() {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(mWifiManager.isWifiEnabled()){
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            mConnectedSsid = wifiInfo.getSSID();
            int len = mConnectedSsid.length();
            // Android can report the SSID wrapped in double quotes, so "\"Home\"" becomes Home
            // here; unquoted values pass through unchanged.
            if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
                mConnectedSsid = mConnectedSsid.substring(1, len - 1);
            }
        }
        return mConnectedSsid;
    }
    public boolean isAbleLink(){
        return isAbleLink;
    }
    /**
     * 配网
     * @param SSID  WIFI名
     * @param Password WIFI密码
     * @param TimeOut 超时时间
     */
    public void startAbleLink(String SSID , String Password, int TimeOut,final PayloadCallback callback){
        final List<ACDeviceBind> deviceList = new ArrayList<ACDeviceBind>();
        // The no-argument Handler binds to the calling thread's Looper. startAbleLink must
        // therefore run on a thread with a Looper, and both callbacks are delivered on that
        // thread, not on the receive thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                // Codes 0 (error) and 2 (timeout after at least one device) end provisioning
                // before the switch. Code 2 has no case, so the caller gets no further callback,
                // while code 1 keeps the session running.
                if(msg.what != 1){
                    stopAbleLink();
                }
                switch(msg.what){
                    case 0:
                        callback.error((Exception)msg.obj);
                        break;
                    case 1:
                        ACDeviceBind device = (ACDeviceBind) msg.obj;
                        Log.d(TAG, "Receive device:" + device.toString());
                        // A device that keeps replying is reported once: a repeat of a known
                        // physical device ID returns before the list or callback changes.
                        for(ACDeviceBind  d : deviceList){
                            if(d.getPhysicalDeviceId().equals(device.getPhysicalDeviceId())){
                                return;
                            }
                        }
                        deviceList.add(device);
                        // success receives the whole accumulated list each time, not only the new
                        // device.
                        callback.success(deviceList);
                        break;
                }
            }
        };
        // Reset so that a timeout in this session is judged only by the devices found in it.
        flag = false;
        receive = new Receive(TimeOut, SSID, Password);
        connection = new Thread(receive);
        connection.start();
        isAbleLink = true;
    }

    public void stopAbleLink(){
        Log.d(TAG, "stopAbleLink");
        isAbleLink = false;
        try {
            // Any exception from either step is ignored, so stop can run repeatedly or before any
            // session has started.
            service.stopTransmitting();
            // receive is assigned just before connection, so a non-null connection means receive
            // is non-null.
            if(connection != null){
                receive.closeSocket();
            }
        }catch(Exception e){
        }
    }

    class Receive implements Runnable {
    	/**
    	 * Local UDP port on which device replies are expected.
    	 */
    	private int SERVERPORT = 8689;
        private int TimeOut;
        private String SSID;
        private String Password;
        DatagramSocket datagramSocket = null;
        /**
         * Set by closeSocket and checked under the same lock before binding, so a stop that
         * arrives before the socket exists keeps it from ever being opened.
         */
        private boolean closed = false;

        public Receive(int TimeOut, String SSID, String Password){
            this.TimeOut = TimeOut;
            this.SSID = SSID;
            this.Password = Password;
        }
        @Override
        public void run() {
            long currTime = System.currentTimeMillis();
            try {
                Log.d(TAG, "startAbleLink...");
                WifiManager wifiManager =(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // Local IP as an int from WifiInfo, passed to FTC_Service along with the
                // credentials.
                int loaclIp = wifiManager.getConnectionInfo().getIpAddress();

                service.transmitSettings(SSID, Password, loaclIp, new FTC_Listener() {
                    @Override
                    public void onFTCfinished(Socket socket, String s) {

                    }
                });

                Log.d(TAG, "C: Connecting...");
                if(datagramSocket == null){
                    // Locking on this Receive matches the synchronized closeSocket, so the closed
                    // check and the socket creation cannot interleave with a close.
                    synchronized(this){
                        if(closed){
                            service.stopTransmitting();
                            return;
                        }
                        // Created unbound so that address reuse can be enabled before binding to
                        // the fixed port.
                        datagramSocket = new DatagramSocket(null);
                        datagramSocket.setReuseAddress(true);
                        datagramSocket.bind(new InetSocketAddress(SERVERPORT));
                    }
                }                
                // Each receive waits at most TimeOut milliseconds; silence that long throws
                // SocketTimeoutException.
                datagramSocket.setSoTimeout(TimeOut);
                byte[] bytes = new byte[64];
                DatagramPacket dp = new DatagramPacket(bytes, bytes.length);
                while(true){
                    Log.d(TAG, "C: Receiving...");
                    datagramSocket.receive(dp);
                    // Layout read from the packet buffer: bytes 0–7 are the header, 8–15 the
                    // domain, 16–31 the physical device ID and 32–63 the bind code. bytes is the
                    // DatagramPacket buffer, refilled by each receive.
                    ACMessageHead head = ACMessageHead.getZMessageHead(bytes);
                    Log.d(TAG, "C: Received:" + "\n" + head.toString());
                    byte[] domainIdBytes = new byte[8];
                    System.arraycopy(bytes, 8, domainIdBytes , 0, domainIdBytes .length);
                    // The 8 domain bytes split big-endian into a 6-byte major and a 2-byte sub
                    // domain. For example, 00 00 00 00 01 02 00 03 gives majorDomainId 258 and
                    // subDomainId 3.
                    long majorDomainId = ((long)(domainIdBytes[0] & 0xFF) << 40) + ((long)(domainIdBytes[1] & 0xFF) << 32) + ((long)(domainIdBytes[2] & 0xFF) << 24) +
                            ((long)(domainIdBytes[3] & 0xFF) << 16) + ((long)(domainIdBytes[4] & 0xFF) << 8) + (domainIdBytes[5] & 0xFF);
                    long subDomainId = ((long)(domainIdBytes[6] & 0xFF) << 8) + (domainIdBytes[7] & 0xFF);
                    Log.d(TAG, "C: majorDomainId:" + majorDomainId+ "   subDomainId:" + subDomainId);

                    byte[] physicalDeviceIdBytes = new byte[16];
                    System.arraycopy(bytes, 16, physicalDeviceIdBytes , 0, physicalDeviceIdBytes .length);
                    // Decoded with the platform default charset, and all 16 bytes are kept.
                    String physicalDeviceId = new String(physicalDeviceIdBytes);
                    Log.d(TAG, "C: physicalDeviceId:" + physicalDeviceId);
                    byte[] bindCodeBytes = new byte[32];
                    System.arraycopy(bytes, 32, bindCodeBytes , 0, bindCodeBytes .length);
                    Log.d(TAG, "C: bindCode:" + new String(bindCodeBytes));

                    // Replies from other domains are logged but not posted.
                    if(majorDomainId == domainId){
                        flag = true;
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = new ACDeviceBind(majorDomainId, subDomainId, physicalDeviceId);
                        handler.sendMessage(msg);
                    }
                    // The socket timeout only covers silence, so devices that keep replying would
                    // keep the loop alive. This check runs after each packet and ends the session
                    // once TimeOut ms have passed since run began.
                    if(System.currentTimeMillis() - currTime > TimeOut){
                        throw new SocketTimeoutException();
                    }
                }
            } catch (SocketTimeoutException e) {
                Message msg = handler.obtainMessage();
                // 2 when a device was already found, so the Handler only stops; 0 when none was,
                // so the caller gets a "time out" error.
                msg.what = flag ? 2 : 0;
                msg.obj = new Exception("time out");
                handler.sendMessage(msg);
            } catch (BindException e) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = e;
                handler.sendMessage(msg);
            } catch (SocketException e) {
                	// A close from stopAbleLink makes a pending receive throw here, and only a log
                	// line follows, with nothing posted to the Handler.
                	Log.d(TAG, e.toString());
            } catch (Exception e) {
            	Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = e;
                handler.sendMessage(msg);
            }
        }

        /**
         * May run before, during or after run creates the socket. closed covers the "before" case,
         * and close() unblocks a pending receive.
         */
        public synchronized void closeSocket(){
            closed = true;
            if(datagramSocket != null){
                Log.d(TAG, "C: Socket close.");
                datagramSocket.close();
            }
        }
    }

}
