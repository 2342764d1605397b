/*
 * Starts a Wi-Fi provisioning transmission for a device and waits for the device to answer over
 * UDP. sendPacketData stores the SSID, password, user name, context and callback in fields. It
 * starts transmitting through a FirstTimeConfig2 built from those fields, then spawns a thread
 * that runs checkResult. checkResult waits on port 9090 for one datagram: a 17-character payload
 * is acknowledged with "Search_end" to port 9080 and passed to onSuccess, and anything else goes
 * to onException. stopConfigure stops transmitting and closes the socket, and isCanceled keeps the
 * error caused by that close from reaching the callback.
 */
package com.calderio.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calderio.android.utils.CaldeRioWifiManager;
import com.honyar.control.common.log.MLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class CaldeRioSDK implements FirstTimeConfigListener {
    private String TAG = "CaldeRioSDK";
    private CaldeRioWifiManager mWifiManager = null;
    private Context mContext = null;
    private String ssidFieldTxt = "";
    private String passwdText = "";
    private String userName = "";
    /**
     * Milliseconds, so the default is 180000 (three minutes); it is read only when checkResult
     * creates its socket.
     */
    private int timeOut = 3 * 60 * 1000;
    private FirstTimeConfig firstConfig = null;
    private FirstTimeConfig2 firstConfig2 = null;
    private boolean isCalled = false;
    /**
     * True while FirstTimeConfig2 is transmitting; stopPacketData2 acts only when it is set, so
     * repeated stop calls do nothing.
     */
    private boolean isCalled2 = false;
    private boolean isCanceled = false; //判断配网是否被取消
    private OnDeviceConfigure<?> callback = null;
    /**
     * Shared between the checkResult thread and stopConfigure, which closes it to unblock a
     * pending receive.
     */
    private DatagramSocket resultSocket;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 6 = success, 7 = error, 8 = timeout (see onFirstTimeConfigEvent)
            switch (msg.what) {
                case 6:
                    break;

                case 7:
                    callback.onException(new Exception("CONNECTION_FAILURE"));
                    break;
                case 8:
                    callback.onException(new Exception("CONNECTION_TIMEOUT"));
                    break;

                default:
                    break;
            }
            // Runs for every message, success included, so any listener event ends both
            // transmissions.
            stopPacketData();
            stopPacketData2();
        }
    };

    /**
     * A value of 0 makes the receive wait with no limit; the change only applies to runs that
     * start afterwards.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void sendPacketData(String ssidFieldTxt, String passwdText, String userName,
                               Context context, OnDeviceConfigure<?> callback) {
        this.ssidFieldTxt = ssidFieldTxt;
        this.passwdText = passwdText;
        this.mContext = context;
        this.userName = userName;
        this.callback = callback;
        // Cleared so that errors in a new run are reported after an earlier stopConfigure.
        isCanceled = false;
        MLog.d(TAG, "sendPacketData");
        try {
            sendPacketData2();
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so a later call can try again; no listener thread is started for this failed
            // attempt.
            isCalled2 = false;
            callback.onException(e);
            return;
        }
        // receive blocks for up to timeOut, so the wait runs off the caller's thread and the
        // callback is invoked from this background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkResult();
            }

        }).start();
    }

    public void stopConfigure() {
        try {
            isCalled2 = false;
            // Set before the close below so the exception checkResult then gets is not passed to
            // the callback.
            isCanceled = true;
            if (firstConfig2 != null) {
                firstConfig2.stopTransmitting();
            }
            if (resultSocket != null) {
                try {
                    resultSocket.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        MLog.d("Config", "stopConfigure.");
    }

    @Override
    public void onFirstTimeConfigEvent(FtcEvent event_, Exception ex) {
        try {
            ex.printStackTrace();
        } catch (Exception e) {
        }

        // Listener events become message codes so the handling runs on the Handler's looper
        // thread.
        switch (event_) {
            case FTC_SUCCESS:
                handler.sendEmptyMessage(6);
                break;
            case FTC_ERROR:
                handler.sendEmptyMessage(7);
                break;
            case FTC_TIMEOUT:
                handler.sendEmptyMessage(8);
                break;
            default:
                break;
        }
    }

    private void checkResult() {
        MLog.d(TAG, "checkResult");
        try {
            // Binding the fixed port fails if another socket still holds 9090; that failure goes
            // to the catch block.
            resultSocket = new DatagramSocket(9090);
            resultSocket.setSoTimeout(timeOut);
            byte[] buff = new byte[32];
            DatagramPacket dp = new DatagramPacket(buff, buff.length);
            MLog.d("Config", "socket started.");
            resultSocket.receive(dp);
            InetAddress address = dp.getAddress();
            MLog.d("Config", address.getHostAddress());
            // Decoded with the platform default charset, and the 32-byte buffer cuts off longer
            // datagrams.
            String rcvd = new String(dp.getData(), dp.getOffset(), dp.getLength());
            MLog.d("Config", rcvd);
            // Only an exact length is accepted: an 18-character reply goes to the failure branch.
            if (rcvd.length() == 17) {
                MLog.d("Config", "Search_end");
                byte[] bt = "Search_end".getBytes();
                DatagramPacket replyPacket = new DatagramPacket(
                        bt, bt.length, address, 9080);
                resultSocket.send(replyPacket);
                MLog.d("Config", "Search_succeed");
                callback.onSuccess(rcvd);
            } else {
                MLog.d("Config", "Search_failed");
                callback.onException(new Exception("Search failed."));
            }
            if (firstConfig2 != null) {
                stopPacketData2();
            }
        } catch (Exception e) {
            // Reached on a receive timeout, a bind failure or a close from stopConfigure; only the
            // last case is kept from the callback.
            if (firstConfig2 != null) {
                stopPacketData2();
            }
            if (resultSocket != null) {
                try {
                    resultSocket.close();
                } catch (Exception ex) {
                }
            }
            if (!isCanceled)
                callback.onException(e);
            return;
        }
        if (resultSocket != null) {
            try {
                MLog.d("Config", "socket.close");
                resultSocket.close();
            } catch (Exception ex) {
            }
        }
    }

    private void stopPacketData() {
        if (isCalled) {
            try {
                isCalled = false;
                firstConfig.stopTransmitting();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void sendPacketData2() throws Exception {
        MLog.d(TAG, "sendPacketData2");
        // Acts as a toggle: the first call starts transmitting, and a call made while transmitting
        // stops it and clears isCalled2.
        if (!isCalled2) {
            isCalled2 = true;
            try {
                firstConfig2 = getFirstTimeConfigInstance2(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            firstConfig2.transmitSettings();
        } else if (firstConfig2 != null) {
            stopPacketData2();
        }
    }

    private void stopPacketData2() {
        if (isCalled2) {
            try {
                isCalled2 = false;
                firstConfig2.stopTransmitting();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private FirstTimeConfig getFirstTimeConfigInstance(
            FirstTimeConfigListener listener) throws Exception {
        // The user name, a fixed IP and port 9090 (the port checkResult listens on) travel to the
        // device inside this tagged string.
        String userInfo = "<Username>" + userName + "</Username>" +
                "<IP>" + "203.0.113.1" + "</IP>" +
                "<Port>9090</Port>";
        MLog.i("TAG", userInfo);
        FirstTimeConfig ftc = new FirstTimeConfig(listener, passwdText, null,
                getWiFiManagerInstance().getGatewayIpAddress(),
                ssidFieldTxt,
                userInfo);
        return ftc;
    }

    private FirstTimeConfig2 getFirstTimeConfigInstance2(
            FirstTimeConfigListener listener) throws Exception {
        String userInfo = "<Username>" + userName + "</Username>" +
                "<IP>" + "203.0.113.1" + "</IP>" +
                "<Port>9090</Port>";
        MLog.i("TAG", userInfo);
        FirstTimeConfig2 ftc = new FirstTimeConfig2(listener, passwdText, null,
                getWiFiManagerInstance().getGatewayIpAddress(),
                ssidFieldTxt,
                userInfo);
        return ftc;
    }

    public CaldeRioWifiManager getWiFiManagerInstance() {
        // Created once from the current mContext and reused, even if a later sendPacketData passes
        // a different context.
        if (mWifiManager == null)
            mWifiManager = new CaldeRioWifiManager(mContext);

        return mWifiManager;
    }

}
