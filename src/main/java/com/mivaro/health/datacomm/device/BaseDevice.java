/*
 * Base for device objects that register with the connection-lost bus when built and call
 * disconnect when a lost connection names their own device id. They carry atomic connected and
 * busy flags. In this base class, connect does nothing and disconnect only logs.
 */
package com.mivaro.health.datacomm.device;

import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.api.TagPrefix;
import com.mivaro.health.datacomm.event.ConnectLostBus;
import com.mivaro.health.datacomm.event.ConnectLostListener;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseDevice implements ConnectLostListener, Disconnectable {

    protected String tag = TagPrefix.prefix + this.getClass().getSimpleName();

    protected String deviceId;

    protected String deviceType;

    protected volatile AtomicBoolean connected = new AtomicBoolean(false);

    protected volatile AtomicBoolean busy = new AtomicBoolean(false);

    public BaseDevice(String deviceId, String deviceType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        // Registers with the process-wide bus so that notifyConnectLost reaches this device.
        ConnectLostBus.getInstance().add(this);
    }

    public boolean isConnected() {
        return connected.get();
    }


    public void connect(String ip, int port, ResultCallback callback) {

    }

    @Override
    public void onConnectLost(Object event) {
        // The event must be a String device id; any other type throws ClassCastException here.
        final String deviceId = (String) event;
        DebugLogger.logDebug(tag, "onConnectLost,deviceId = " + deviceId + ",mdeviceId = " + this.deviceId);
        // Only a non-empty id equal to this device's id triggers the disconnect; a null or empty
        // id, or another device's id, is ignored.
        if (!TextUtils.isEmpty(deviceId) && deviceId.equals(this.deviceId)) {

            // The disconnect outcome is discarded through an empty callback.
            disconnect(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(Exception e, String errorMessage) {

                }
            });
        }
    }

    public void disconnect(ResultCallback callback) {
        DebugLogger.logDebug(tag, "disconnect,deviceId = " + deviceId);
    }
}
