/*
 * Brings a device's TCP link up, either by first finding the device with a UDP broadcast and
 * reading its IP and port from the reply, or directly from a given address, and tears the link
 * down again. Both paths check the inherited connected and busy flags first and keep busy set
 * while an attempt runs. They hand the socket work to a ReportSocketConnector, and on success they
 * start a HeartbeatReporter kept in keepAlive. Every failure goes through disconnect(null), which
 * stops the search, the heartbeat and the socket, clears the device's send queue and resets both
 * flags in a finally block.
 */
package com.mivaro.health.datacomm.connect;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.queue.command.CommandQueueRegistry;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.device.BaseDevice;
import com.mivaro.health.datacomm.connect.search.DeviceSearcher;
import com.mivaro.health.datacomm.connect.socket.ConnectableWorker;
import com.mivaro.health.datacomm.connect.socket.HeartbeatReporter;
import com.mivaro.health.datacomm.connect.socket.PeriodicWorker;
import com.mivaro.health.datacomm.connect.socket.ReportSocketConnector;
import com.mivaro.health.datacomm.util.ConfigStore;

import java.util.Map;

/**
 * 设备在建立TCP连接时，充当连接器（connector）角色
 */

public class DeviceConnector extends BaseDevice {

    /**
     * Socket worker created anew by each connectToDevice call; disconnect closes whichever one was
     * created last.
     */
    private ConnectableWorker connection;
    /**
     * Created only after a successful connect and null before that, which is why disconnect checks
     * it before stopping it.
     */
    private PeriodicWorker keepAlive;

    public DeviceConnector(String deviceTag, String devicePrefix) {
        super(deviceTag, devicePrefix);
    }

    @Override
    public void onDisconnected(final ResultCallback callback) {
        // Already being connected counts as success with an empty payload, so calling this again
        // is harmless.
        if (connected.get()) {
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }
        // A second request while one is in flight is rejected, not queued; busy stays set until
        // the search or connect callback finishes.
        if (busy.get()) {
            if (callback != null) {
                callback.onError(new Exception("a connecting is existing"), "a connecting is existing");
            }
            return;
        }
        busy.set(true);

        // The search is keyed by deviceId and deviceType. Its result map carries the responder's
        // address under sn_device_ip and the TCP port, as a string, under sn_tcp_port.
        DeviceSearcher.getInstance().startSearch(deviceId, deviceType, new ResultCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                Log.d(tag, "doSuccess" + data);
                if (data == null) {
                    if (callback != null) {
                        callback.onError(new Exception("data is invalide"), "result is invalide");
                    }
                    // busy is still true at this point; disconnect clears it in its finally block.
                    disconnect(null);
                    return;
                }

                final String serverip;
                final int serverport;
                try {
                    serverip = (String) data.get("sn_device_ip");
                    // The port arrives as text, so a missing entry, a non-String entry or
                    // non-numeric text throws here and is reported like any other failure. For
                    // example, "abc" gives a NumberFormatException.
                    serverport = Integer.valueOf((String) data.get("sn_tcp_port"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e, e.getLocalizedMessage());
                    }
                    disconnect(null);
                    return;
                }
                // An empty IP or a port of zero or less, such as "0", is rejected before any
                // socket is opened.
                if (TextUtils.isEmpty(serverip) || serverport <= 0) {
                    if (callback != null) {
                        callback.onError(new Exception("ip or port is invalid"), "ip or port is invalid");
                    }
                    disconnect(null);
                    return;
                }

                DebugLogger.logDebug(tag, "serverip = " + serverip + ",serverport = " + serverport);
                connectToDevice(serverip, serverport, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The heartbeat is created only here, after the socket reports success, so
                        // it never starts for a link that failed to open.
                        busy.set(false);
                        connected.set(true);
                        //心跳报告
                        keepAlive = new HeartbeatReporter(deviceId, deviceType);
                        keepAlive.start();

                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Exception e, String errorMsg) {
                        busy.set(false);
                        connected.set(false);
                        if (callback != null) {
                            callback.onError(e, errorMsg);
                        }
                        // Resets the worker and both flags so a later attempt is not blocked by a
                        // stale busy.
                        disconnect(null);
                    }
                });
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                Log.d(tag, "doFail,e = " + e.getLocalizedMessage());
                busy.set(false);
                if (callback != null) {
                    callback.onError(e, errorMsg);
                }
                disconnect(null);
            }
        });
    }

    @Override
    public void connect(String serverip, int serverport, final ResultCallback callback) {
        if (connected.get()) {
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }
        if (busy.get()) {
            if (callback != null) {
                callback.onError(new Exception("a connecting is existing"), "a connecting is existing");
            }
            return;
        }

        busy.set(true);
        connectToDevice(serverip, serverport, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                busy.set(false);
                connected.set(true);
                //心跳报告
                keepAlive = new HeartbeatReporter(deviceId, deviceType);
                keepAlive.start();

                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                busy.set(false);
                connected.set(false);
                if (callback != null) {
                    callback.onError(e, errorMsg);
                }
                //断开连接
                disconnect(null);
            }
        });
    }

    private void connectToDevice(String serverIp,
                                 int serverPort, ResultCallback callback) {
        DebugLogger.logDebug(tag, "connectToDevice()");
        //如果已经连接，直接回调失败
        if (connected.get()) {
            if (callback != null) {
                callback.onError(new Exception("\"a connection has already existed\""), "a connection has already existed");
            }
            return;
        }
        // The connector opens its socket on its own thread, so the callback fires from that
        // thread, not from the caller's.
        connection = new ReportSocketConnector(serverIp,
                serverPort, deviceId);
        connection.connect(callback);
    }

    @Override
    public void disconnect(ResultCallback callback) {
        // The parent's teardown runs without a callback so that the result is reported only once,
        // from this method.
        super.disconnect(null);

        try {
            ConfigStore.remove(deviceId);
            DeviceSearcher.getInstance().stopSearch();
            if (keepAlive != null) {
                keepAlive.stop();
            }
            if (connection != null) {
                connection.disconnect2();
            }
            // Discards the commands still queued; SocketConnection takes from this same registry
            // queue, so otherwise they would be sent over the next connection.
            CommandQueueRegistry.getInstance().getSendQueue(deviceId).clear();
            if (callback != null) {
                callback.onSuccess("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logDebug(tag, e.getLocalizedMessage());
            if (callback != null) {
                callback.onError(e, e.getLocalizedMessage());
            }
        } finally {
            // Runs even when a step above throws, so the device can always be connected again
            // afterwards.
            connected.set(false);
            busy.set(false);
        }

    }

}
