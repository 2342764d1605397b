/*
 * Registers itself with the report client manager singleton. It turns each decrypted real-time
 * payload into a RealTimeDataBean with Gson and passes it to DeviceEventBus through
 * dispatchStatus. The status worker uses dispatchEvent instead.
 */
package com.mivaro.health.datacomm.mqtt.worker;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.bean.datacomm.RealTimeDataBean;
import com.mivaro.health.datacomm.event.DeviceEventBus;
import com.mivaro.health.datacomm.api.TagPrefix;
import com.mivaro.health.datacomm.mqtt.manager.IotReportClientManager;
import com.mivaro.mqttclientlib.client.DeviceMsgCallback;

public class ReportMqttCommWorker implements DeviceMsgCallback {
    private static final String LOG_TAG = TagPrefix.prefix + ReportMqttCommWorker.class.getSimpleName();

    private String deviceId = null;

    public ReportMqttCommWorker(String deviceId) {
        DebugLogger.logDebug(LOG_TAG, "ReportMqttCommWorker deviceId: " + deviceId);
        this.deviceId = deviceId;
        // Each worker registers itself as it is constructed, and from then on it receives the
        // report client's messages.
        IotReportClientManager.getInstance().registerMqttDeviceMsgCallback(this);
    }

    @Override
    public void onDeviceMessage(String topic, String pushMsg) {
        DebugLogger.logDebug(LOG_TAG, "ReportMqttCommWorker onMqttMessage msg: " + pushMsg);
        try {
            // There is no empty-payload check. Gson returns null for null or empty input, and that
            // null is what gets dispatched. Malformed JSON throws, is caught, and nothing is
            // dispatched.
            RealTimeDataBean realTimeDataBean = new Gson().fromJson(pushMsg, RealTimeDataBean.class);
            DeviceEventBus.getInstance().dispatchStatus(realTimeDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
