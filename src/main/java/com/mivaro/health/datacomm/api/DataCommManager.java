/*
 * Routes device operations for one process-wide manager across two connection channels, and uses
 * activeChannel to remember whichever channel last reported a successful connect. Each connect
 * method first asks isConnected, which looks only at activeChannel. If the device does not count
 * as connected, it starts that channel's connect and records the channel as active on success;
 * otherwise it answers success at once. Later sends and disconnects go to activeChannel, so a
 * connect must succeed first or a send fails with code 202. Callbacks passed through wrapCallback
 * reach the caller on the main thread.
 */
package com.mivaro.health.datacomm.api;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.CookieUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.connection.ConnectionManager;
import com.mivaro.health.datacomm.connection.PlainConnectionManager;
import com.mivaro.health.datacomm.connection.SecureConnectionManager;
import com.mivaro.health.datacomm.connect.search.DeviceSearcher;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.config.SmartHomeUrlsV4;

import java.util.Map;

public class DataCommManager {

    /**
     * Log tag for this class, built from the shared package prefix.
     */
    public String tag = TagPrefix.prefix + "DataCommService";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile DataCommManager instance;

    private DataCommManager() {
        // Both channels are built here, so they exist before getInstance returns.
        initChannels();
    }


    /**
     * Static and bound to the main looper, so anything posted to it runs on the UI thread,
     * whichever thread posts.
     */
    public static Handler mainHandler = new MainHandler(Looper.getMainLooper());

    /**
     * Replaces both channels with new instances and leaves activeChannel untouched.
     */
    public void initChannels() {
        bleChannel = new SecureConnectionManager();
        mqttChannel = new PlainConnectionManager();
        postInit();
    }

    private void postInit() {

    }

    /**
     * Used by connectTcp.
     */
    private ConnectionManager bleChannel;
    /**
     * Used by mqttConnect2.
     */
    private ConnectionManager mqttChannel;
    /**
     * Set on a successful connect from either method, and cleared on a failure only if it still
     * points at the failing channel; null means no device counts as connected.
     */
    private ConnectionManager activeChannel;

    /**
     * The unsynchronized null check skips the lock once an instance exists, and the second check
     * inside the lock stops two threads that both saw null from each creating one.
     */
    public static DataCommManager getInstance() {
        if (instance == null) {
            synchronized (DataCommManager.class) {
                if (instance == null) {
                    instance = new DataCommManager();
                }
            }
        }
        return instance;
    }

    private boolean connecting = false;


    /**
     * When the device already counts as connected, the callback gets onSuccess with an empty
     * string at once, on the caller's thread. A null callback is allowed, since the wrapper and
     * the else branch both check for it.
     */
    public void mqttConnect2(String deviceId, String productId, final ResultCallback callback) {
        DebugLogger.logDebug(tag, "mqttConnect()");
        if (!isConnected(deviceId)) {
            final ResultCallback wrapped = wrapCallback(callback);
            mqttChannel.connect(deviceId, productId, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Set before the caller is notified, so isConnected called from the caller's
                    // onSuccess already consults this channel.
                    activeChannel = mqttChannel;
                    wrapped.onSuccess("");
                }

                @Override
                public void onError(Exception e, String errorMessage) {
                    // A failure clears activeChannel only when this channel is the active one.
                    if (activeChannel == mqttChannel) {
                        activeChannel = null;
                    }
                    wrapped.onError(e, errorMessage);
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess("");
            }
        }
    }


    /**
     * When the device is not connected, this stops any search started by connectBle through the
     * shared DeviceSearcher and reports success at once. activeChannel is not cleared on either
     * path, so later isConnected results depend on the channel's own state.
     */
    public void disconnectDevice(String deviceId, ResultCallback callback) {
        if (isConnected(deviceId)) {
            final ResultCallback wrapped = wrapCallback(callback);
            activeChannel.disconnect(deviceId, wrapped);
        } else {
            DeviceSearcher.getInstance().stopSearch();
            if (callback != null) {
                callback.onSuccess("");
            }
        }

    }

    /**
     * With no active channel the callback is never called; otherwise it is passed on unwrapped, so
     * it runs on whatever thread the channel uses.
     */
    public void disconnect(ResultCallback callback) {
        if (activeChannel != null) {
            activeChannel.disconnectAll(callback);
        }
    }


    /**
     * On the error path the exception carries the text mapped to code "202" in ErrorCodes, "202"
     * itself is the errorMessage argument, and both are delivered on the caller's thread.
     */
    public void sendCommandWithParams(String deviceId, String commandParams, Map<String, Object> deviceParams, ResultCallback callback) {
        if (isConnected(deviceId)) {
            final ResultCallback wrapped = wrapCallback(callback);
            activeChannel.sendCommand(deviceId, commandParams, deviceParams, wrapped);
        } else {
            if (callback != null) {
                callback.onError(new Exception(ErrorCodes.ERROR_MESSAGES.get("202")), "202");
            }
        }

    }

    /**
     * Rejects a device that already counts as connected; otherwise hands the search to
     * DeviceSearcher with the wrapped callback. This method does not set activeChannel.
     */
    public void connectBle(final String deviceId, String deviceType, ResultCallback<Map<String, Object>> callback) {
        if (activeChannel != null && isConnected(deviceId)) {
            if (callback != null) {
                callback.onError(new Exception("the device is connected now"), "the device is connected now");
            }
            return;
        }
        final ResultCallback wrapped = wrapCallback(callback);
        DeviceSearcher.getInstance().startSearch(deviceId, deviceType, wrapped);
    }


    /**
     * Same shape as mqttConnect2, but goes through bleChannel.sendData with the address, port,
     * device id and key, and forwards the channel's result data instead of an empty string.
     */
    public void connectTcp(String ip, int tcpPort, String deviceId, String secretKey, final ResultCallback callback) {
        if (!isConnected(deviceId)) {
            final ResultCallback wrapped = wrapCallback(callback);
            DebugLogger.logDebug(tag, "connect,ip = " + ip + ",port = " + tcpPort + ",deviceId = " + deviceId);
            bleChannel.sendData(ip, tcpPort, deviceId, secretKey, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    activeChannel = bleChannel;
                    wrapped.onSuccess(data);
                }

                @Override
                public void onError(Exception e, String errorMessage) {
                    if (activeChannel == bleChannel) {
                        activeChannel = null;
                    }
                    wrapped.onError(e, errorMessage);
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess("");
            }
        }
    }


    /**
     * The callback must not be null and is not wrapped, so it runs on whatever thread the SDK
     * listener uses. A null result or null data becomes onError with "result is null".
     */
    public void fetchDeviceStatus(final String deviceId, String productId, final ResultCallback callback) {
        AppUtils2.initSmartCaller(AppUtils2.getContext());
        CookieUtils2.syncCookies(SmartHomeUrlsV4.linkageDevicesStatus);
        SnSmarthomeBleSDK.getSingleton().devicesStatusTask(deviceId,productId,
                new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task,
                                             SuningNetResult result) {
                        if (result != null && result.getData() != null) {
                            callback.onSuccess(result.getData());
                        } else {
                            callback.onError(new Exception("result is null"), "result is null");
                        }
                    }
                });


    }


    /**
     * A device connected only on the inactive channel counts as not connected here.
     */
    public boolean isConnected(String deviceId) {
        return activeChannel != null && activeChannel.isConnected(deviceId);
    }



    // Delivers the callback on the main thread
    private ResultCallback wrapCallback(final ResultCallback callback) {
        // Calls straight through when already on the main thread, otherwise posts to mainHandler,
        // so delivery may happen after the calling method returns. A null callback makes both
        // methods do nothing.
        return new ResultCallback() {
            @Override
            public void onSuccess(final Object data) {
                if (callback != null) {
                    if (AppUtils2.isMainThread()) {
                        callback.onSuccess(data);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(final Exception e, final String errorMessage) {
                if (callback != null) {
                    if (AppUtils2.isMainThread()) {
                        callback.onError(e, errorMessage);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e, errorMessage);
                            }
                        });
                    }
                }
            }
        };
    }


}
