/*
 * Connects a device over two MQTT clients in turn: first the status client, then the report client
 * once the status topic subscription succeeds. onDisconnected starts this sequence and uses the
 * inherited connected and busy flags to answer at once when already connected and to turn away a
 * second attempt while one is running. A main-looper Handler carries the caller's callback from
 * the status subscribe event into subscribeReport. A connect or subscribe failure at either stage
 * clears both flags and calls onError, while a lost connection clears them and posts a notice on
 * ConnectLostBus instead. disconnect tears down both clients.
 */
package com.mivaro.health.datacomm.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.device.BaseDevice;
import com.mivaro.health.datacomm.event.ConnectLostBus;
import com.mivaro.health.datacomm.mqtt.manager.IotReportClientManager;
import com.mivaro.health.datacomm.mqtt.manager.IotStatusClientManager;
import com.mivaro.health.datacomm.mqtt.worker.MqttCommWorker;
import com.mivaro.health.datacomm.mqtt.worker.ReportMqttCommWorker;
import com.mivaro.mqttclientlib.client.DeviceStatusCallback;

/**
 * <p> MQTT数据通道 </br>
 */
public class MqttDataChannel extends BaseDevice {
    /**
     * 状态主题mqtt进行通信
     */
    private MqttCommWorker statusChannel = null;
    /**
     * 实时上报mqtt进行通信
     */
    private ReportMqttCommWorker reportChannel = null;

    /**
     * Only messages with what 1 are handled; obj carries the caller's callback to subscribeReport,
     * which then runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 1){
                ResultCallback callback = (ResultCallback) msg.obj;
                subscribeReport(callback);
            }
        }
    };

    public MqttDataChannel(String deviceId, String deviceType) {
        super(deviceId, deviceType);
    }

    @Override
    public void onDisconnected(final ResultCallback callback) {
        // An existing connection answers success at once without touching either client.
        if (connected.get()) {
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }
        // busy marks an attempt in progress and stays true until a failure, a lost connection,
        // disconnect or the report subscription ends that attempt.
        if (busy.get()) {
            if (callback != null) {
                callback.onError(new Exception("a connecting is existing"), "a connecting is existing");
            }
            DebugLogger.logDebug(tag, "a connecting is existing");
            return;
        }
        busy.set(true);
        DebugLogger.logDebug(tag, "begin connect really");
        // The status client is a getInstance singleton, so the device id is set on it before each
        // connect.
        IotStatusClientManager.getInstance().setDeviceId(deviceId);
        IotStatusClientManager.getInstance().doConnect(new DeviceStatusCallback() {
            @Override
            public void onConnectSuccess() {
                // Connecting alone does not advance the sequence; the report stage starts only
                // after the status subscription succeeds.
                DebugLogger.logDebug(tag, "MqttDataChannel StatusMQTT connect mqttDeviceConnect onConnectSuccess ...");
            }

            @Override
            public void onConnectFailed() {
                DebugLogger.logDebug(tag, "MqttDataChannel StatusMQTT connect mqttDeviceConnect onConnectFailed ...");
                busy.set(false);
                connected.set(false);
                if (callback != null) {
                    callback.onError(new Exception("StatusMQTT mqtt connect failed"), "StatusMQTT mqtt connect failed");
                }
            }

            @Override
            public void onConnectLost() {
                DebugLogger.logDebug(tag, "MqttDataChannel StatusMQTT connect mqttDeviceConnect onConnectLost ...");
                busy.set(false);
                connected.set(false);
                ConnectLostBus.getInstance().notifyConnectLost(deviceId);
            }

            @Override
            public void onSubscribeSuccess() {
                DebugLogger.logDebug(tag, "MqttDataChannel StatusMQTT connect mqttDeviceConnect onSubscribeSuccess ...");
                // connected stays false and busy stays true here, because the attempt is not
                // finished until the report client subscribes.
                statusChannel = new MqttCommWorker(deviceId);

                // Posting to the handler instead of calling subscribeReport directly moves the
                // report connect onto the main looper, after this callback returns.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = callback;
                handler.sendMessage(message);
            }

            @Override
            public void onSubscribeFailed() {
                DebugLogger.logDebug(tag, "MqttDataChannel StatusMQTT connect mqttDeviceConnect onSubscribeFailed ...");
                busy.set(false);
                connected.set(false);
                if (callback != null) {
                    callback.onError(new Exception("StatusMQTT mqtt topic subscribe failed"), "StatusMQTT mqtt topic subscribe failed");
                }
            }
        });
    }

    @Override
    public void disconnect(ResultCallback callback) {
        // The base class gets null, so the caller's callback is answered only once, by this
        // method.
        super.disconnect(null);
        // Both clients are disconnected before their message callbacks are unregistered; an
        // exception at any step skips the rest and reports onError, and finally clears both flags
        // either way.
        try {
            IotStatusClientManager.getInstance().disconnect();
            IotReportClientManager.getInstance().disconnect();
            IotStatusClientManager.getInstance().unregisterMqttDeviceMsgCallback();
            IotReportClientManager.getInstance().unregisterMqttDeviceMsgCallback();

            if (callback != null) {
                callback.onSuccess("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e, e.getLocalizedMessage());
            }
        } finally {
            connected.set(false);
            busy.set(false);
        }
    }

    private void subscribeReport(final ResultCallback callback){
        DebugLogger.logDebug(tag, "MqttDataChannel ReportMQTT connect callback: " + callback);
        // Repeats the status stage on the report client; its events end the connect attempt.
        IotReportClientManager.getInstance().setDeviceId(deviceId);
        IotReportClientManager.getInstance().doConnect(new DeviceStatusCallback() {
            @Override
            public void onConnectSuccess() {
                DebugLogger.logDebug(tag, "MqttDataChannel ReportMQTT connect mqttDeviceConnect onConnectSuccess ...; mDeviceId: " + deviceId);
            }

            @Override
            public void onConnectFailed() {
                DebugLogger.logDebug(tag, "MqttDataChannel ReportMQTT connect mqttDeviceConnect onConnectFailed ...");
                busy.set(false);
                connected.set(false);
                if (callback != null) {
                    callback.onError(new Exception("ReportMQTT mqtt connect failed"), "ReportMQTT mqtt connect failed");
                }
            }

            @Override
            public void onConnectLost() {
                DebugLogger.logDebug(tag, "MqttDataChannel ReportMQTT connect mqttDeviceConnect onConnectLost ...");
                busy.set(false);
                connected.set(false);
                ConnectLostBus.getInstance().notifyConnectLost(deviceId);
            }

            @Override
            public void onSubscribeSuccess() {
                DebugLogger.logDebug(tag, "MqttDataChannel ReportMQTT connect mqttDeviceConnect onSubscribeSuccess ...");
                // The only place connected becomes true, so onSuccess here means both MQTT clients
                // are connected and subscribed.
                busy.set(false);
                connected.set(true);
                reportChannel = new ReportMqttCommWorker(deviceId);
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onSubscribeFailed() {
                DebugLogger.logDebug(tag, "MqttDataChannel ReportMQTT connect mqttDeviceConnect onSubscribeFailed ...");
                busy.set(false);
                connected.set(false);
                if (callback != null) {
                    callback.onError(new Exception("ReportMQTT mqtt topic subscribe failed"), "ReportMQTT mqtt topic subscribe failed");
                }
            }
        });
    }
}
