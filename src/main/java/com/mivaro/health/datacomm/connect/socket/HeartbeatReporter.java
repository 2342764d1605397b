/*
 * Keeps a device link checked by sending a ping through SecureRequest on each tick of a
 * main-looper CountdownTimer built with DeviceConfig2.CONNECT_TIMEOUT_MS. start and stop only
 * drive the timer, and each tick builds one fresh request with the device id and key given to the
 * constructor. The ping callbacks share failCount, which any success resets to zero. A run of
 * failures that reaches maxFailCount posts a connection-lost notice for the device on
 * ConnectLostBus.
 */
package com.mivaro.health.datacomm.connect.socket;

import android.os.Looper;

import com.mivaro.health.commonlib.CountdownTimer;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.api.TagPrefix;
import com.mivaro.health.datacomm.device.DeviceConfig2;
import com.mivaro.health.datacomm.util.CommandParams;
import com.mivaro.health.datacomm.event.ConnectLostBus;
import com.mivaro.health.datacomm.task.command.secure.SecureRequest;

/**
 * <p> socket心跳上报，实现了 {PeriodicWorker} </br>
 */
public class HeartbeatReporter implements PeriodicWorker {

    private String logTag = TagPrefix.prefix + this.getClass().getSimpleName();
    private CountdownTimer heartbeatTimer;
    private String deviceId;
    private String secretKey;

    /**
     * Failed pings since the last successful one; only the ping callbacks change it.
     */
    private int failCount = 0;
    private static int maxFailCount = 2;

    public HeartbeatReporter(String deviceId, String key) {
        this.deviceId = deviceId;
        this.secretKey = key;

        heartbeatTimer =  new CountdownTimer(Looper.getMainLooper(), DeviceConfig2.CONNECT_TIMEOUT_MS) {
            @Override
            public void onTick() {
                DebugLogger.logDebug(logTag, "onTick");
                sendHeartbeat();
            }

            @Override
            public void onFinish() {
                DebugLogger.logDebug(logTag, "onFinish");
            }

            @Override
            public void onStart() {
                DebugLogger.logDebug(logTag, "onStart");
            }

            @Override
            public void onPause() {
                DebugLogger.logDebug(logTag, "onPause");
            }
        };
    }

    @Override
    public void start() {
        heartbeatTimer.start();
    }

    private void sendHeartbeat() {
        new SecureRequest(CommandParams.buildPingParams(), deviceId, secretKey, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(logTag, "doSuccess");
                failCount = 0;
            }

            @Override
            public void onError(Exception e, String s) {
                DebugLogger.logDebug(logTag, "doFail");
                failCount++;
                // Equality, not >=, fires the notice once per failure run: with the limit of 2,
                // the second failure notifies, and a third makes 3 and stays silent until a
                // success resets the count.
                if (failCount == maxFailCount) {
                    ConnectLostBus.getInstance().notifyConnectLost(deviceId);
                }
            }
        }).execute();
    }

    @Override
    public void stop() {
        DebugLogger.logDebug(logTag, "stopWork()");
        heartbeatTimer.finish();
    }
}
