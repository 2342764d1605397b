/*
 * Opens a device socket, runs a two-step handshake over it with SecureRequest, then connects a
 * second socket for report data. Step one sends connect parameters; step two echoes the returned
 * sn_random and gets back the report port and an encrypted key. The key is decrypted and stored in
 * ConfigStore under the device id, and a ReportDataWorker connects to the same host on that port.
 * Each step runs inside the previous step's success callback, and the caller's callback receives
 * the first failure or the report socket's result. Request errors, an invalid port and a failed
 * report connection also post a connection-lost notice, and disconnect2 closes both sockets.
 */
package com.mivaro.health.datacomm.connect.socket;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.xxtea.XxteaCipher;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.device.DeviceConfig2;
import com.mivaro.health.datacomm.util.CommandParams;
import com.mivaro.health.datacomm.util.ConfigStore;
import com.mivaro.health.datacomm.event.ConnectLostBus;
import com.mivaro.health.datacomm.task.command.secure.SecureRequest;
import com.mivaro.smarthome.utils.LogX;

import java.util.Map;

/**
 * <p> socket数据通道，接收实时数据和状态数据 </br>
 */
public class ReportSocketConnector extends SocketConnection {

    /**
     * Second socket for report data; it stays null until step two returns a valid port, which is
     * why disconnect2 checks it.
     */
    private ReportDataWorker reportWorker;

    /**
     * Milliseconds the step-two callback sleeps before connecting the report socket.
     */
    public int delayMillis = 200;

    public ReportSocketConnector(String host, int port, String deviceId) {
        super(host, port, deviceId);
    }

    @Override
    public void connect(final ResultCallback callback) {
        super.connect(callback);
    }

    @Override
    public void onConnected(final ResultCallback callback) {
        super.onConnected(callback);
        //第一步：发送握手参数
        new SecureRequest(CommandParams.buildConnectParams(), deviceId, "", new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Map<String, String> firResult = (Map) result;
                // A null reply fails the connect as an authentication error, but unlike a request
                // error it posts no connection-lost notice.
                if (result == null) {
                    if (callback != null) {
                        callback.onError(new Exception("authenticate fail"), "authenticate fail");
                    }
                    return;
                }
                LogX.d(logTag, "step 1 response:" + result);
                final String connectKey = firResult.get("sn_random");
                //第二步：回传设备返回的随机串，获取上报端口和密钥
                new SecureRequest(CommandParams.buildRandomParams(connectKey), deviceId, "", new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Map<String, String> resultMap = (Map) result;
                        if (result == null) {
                            if (callback != null) {
                                callback.onError(new Exception("authenticate fail"), "authenticate fail");
                            }
                            return;
                        }
                        LogX.d(logTag, "step 2 response:" + result);

                        String portStr = resultMap.get("sn_port");
                        // A missing or non-numeric sn_port leaves port at 0, so "abc" and "0" are
                        // both rejected by the check below, as is "-5".
                        int port = 0;
                        try {
                            port = Integer.valueOf(portStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogX.d(logTag, e.getLocalizedMessage());
                        }

                        if (port <= 0) {
                            if (callback != null) {
                                callback.onError(new Exception("data report port is invalid"), "data report port is invalid");
                            }
                            ConnectLostBus.getInstance().notifyConnectLost(deviceId);
                            return;
                        }

                        // In this reply sn_random holds the encrypted key, which is decrypted with
                        // a key derived from DeviceConfig2.APP_KEY and stored in ConfigStore under
                        // the device id.
                        String publicKeyStr = resultMap.get("sn_random");
                        String decryptPublicKey = XxteaCipher.decryptFromBase64(publicKeyStr, AppUtils2.shuffleChars(DeviceConfig2.APP_KEY));
                        ConfigStore.put(deviceId, decryptPublicKey);
                        DebugLogger.log(false,logTag,"decryptPublicKey received");


                        reportWorker = new ReportDataWorker(serverIp, port, deviceId, publicKeyStr);

                        // The sleep blocks whichever thread runs this callback; an interrupt only
                        // ends the wait early, and the connect still goes ahead.
                        try {
                            // 连接上报通道前稍作等待
                            Thread.sleep(delayMillis);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The report socket's result becomes the caller's result, so success here
                        // means both sockets are connected.
                        reportWorker.connect(new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }

                            @Override
                            public void onError(Exception e, String s) {
                                if (callback != null) {
                                    callback.onError(e, s);
                                }
                                ConnectLostBus.getInstance().notifyConnectLost(deviceId);
                            }
                        });

                    }

                    @Override
                    public void onError(Exception e, String s) {
                        if (callback != null) {
                            callback.onError(e, s);
                        }
                        ConnectLostBus.getInstance().notifyConnectLost(deviceId);
                    }
                }).execute();

            }

            @Override
            public void onError(Exception e, String s) {
                if (callback != null) {
                    callback.onError(e, s);
                }
                ConnectLostBus.getInstance().notifyConnectLost(deviceId);
            }
        }).execute();
    }

    @Override
    public void disconnect2() {
    	// Closes this socket first, then the report socket if the handshake got far enough to
    	// create it.
    	LogX.d(logTag, "disconnect()");
        super.disconnect2();
        if (reportWorker != null) {
            reportWorker.disconnect2();
        }
    }
}
