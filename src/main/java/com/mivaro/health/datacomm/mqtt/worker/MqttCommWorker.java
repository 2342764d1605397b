/*
 * Registers itself with the status client manager singleton and receives push messages as JSON
 * text. It reads "type" and statusMes.status. Type 1 goes to dealDeviceStatusMsg, which sends
 * sn_event_type "0" to CommandTaskManager and dispatches "1" on DeviceEventBus as a
 * ReportStateDataBean. Type 6 is turned into a ReportStateDataBean and dispatched the same way.
 * Any other type, and any parsing error, ends handling without further effect.
 */
package com.mivaro.health.datacomm.mqtt.worker;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.bean.datacomm.ReportStateDataBean;
import com.mivaro.health.datacomm.queue.command.CommandTaskManager;
import com.mivaro.health.datacomm.event.DeviceEventBus;
import com.mivaro.health.datacomm.api.TagPrefix;
import com.mivaro.health.datacomm.mqtt.manager.IotStatusClientManager;
import com.mivaro.mqttclientlib.client.DeviceMsgCallback;
import com.mivaro.smarthome.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 1, 将上报状态信息传递给CommandTaskManager；
 * 2，将在线状态变化通知订阅者
 */
public class MqttCommWorker implements DeviceMsgCallback {

    private static final String LOG_TAG = TagPrefix.prefix + MqttCommWorker.class.getSimpleName();

    protected String deviceId;

    public MqttCommWorker(String deviceId) {
        DebugLogger.logDebug(LOG_TAG, "MqttCommWorker deviceId: " + deviceId);
        this.deviceId = deviceId;
        // Each worker registers itself as it is constructed, and from then on it receives the
        // shared status client's messages.
        IotStatusClientManager.getInstance().registerMqttDeviceMsgCallback(this);
    }

    @Override
    public void onDeviceMessage(String topic, String pushMsg) {
        DebugLogger.logDebug(LOG_TAG, "MqttCommWorker onMqttMessage topic: " + topic + "; pushMsg: " + pushMsg);
        if (pushMsg == null || pushMsg.isEmpty()) {
            return;
        }

        try {
            JSONObject pushJsonObject = new JSONObject(pushMsg);
            DebugLogger.logDebug(LOG_TAG, "MqttCommWorker onMqttMessage pushJsonObject: " + pushJsonObject);

            // If "type" is missing, getString throws. The exception is caught below and the
            // message is dropped.
            String tempType = pushJsonObject.getString("type");
            DebugLogger.logDebug(LOG_TAG, "MqttCommWorker onMqttMessage tempType: " + tempType);
            if (TextUtils.isEmpty(tempType)) {
                return;
            }

            int type = CommonUtils.parseIntByString(tempType);
            DebugLogger.logDebug(LOG_TAG, "MqttCommWorker onMqttMessage type: " + type);

            // toString on a nested object gives its JSON text, which the handlers parse again. For
            // example, {"type":"1","statusMes":{"status":{"sn_event_type":"0"}}} yields
            // {"sn_event_type":"0"}. If statusMes or status is missing, this throws and the
            // message is dropped.
            String statusMsgString = pushJsonObject.getJSONObject("statusMes").get("status").toString();
            DebugLogger.logDebug(LOG_TAG, "MqttCommWorker onMqttMessage status msg: " + statusMsgString);
            if (TextUtils.isEmpty(statusMsgString)) {
                return;
            }
            switch (type) {
                //设备状态推送
                case 1:
                    dealDeviceStatusMsg(statusMsgString);
                    break;
                //设备连接状态变化通知
                case 6:
                    dealDeviceConnectStatus(statusMsgString);
                    break;

                default:
                    // Types other than 1 and 6 are ignored here.
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理设备状态信息,传递给CommandTaskManager
     */
    private void dealDeviceStatusMsg(String msg) {
        DebugLogger.logDebug(LOG_TAG, "MqttCommWorker dealDeviceStatusMsg msg: " + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // The cast requires sn_event_type to be a JSON string. A missing key, or a number such
            // as 0 instead of "0", throws and is caught, so nothing is forwarded.
            String eventType = (String) jsonObject.get("sn_event_type");
            DebugLogger.logDebug(LOG_TAG, "MqttCommWorker dealDeviceStatusMsg eventType: " + eventType);
            //设备状态推送
            if ("0".equals(eventType)) {
                // The raw status text is passed on unparsed, and CommandTaskManager does its own
                // parsing.
                CommandTaskManager.getInstance().dealStatusMsg(msg);
            }

            //设备自动上报状态
            if ("1".equals(eventType)) {
                // The two checks exclude each other, and any other event type is ignored.
                ReportStateDataBean reportStateDataBean = new Gson().fromJson(msg, ReportStateDataBean.class);
                DebugLogger.logDebug(LOG_TAG, "MqttCommWorker dealDeviceStatusMsg SN_AUTO_REPORT_STATUS_EVENT_TYPE reportStateDataBean: " + reportStateDataBean);
                DeviceEventBus.getInstance().dispatchEvent(reportStateDataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理设备连接状态变化
     */
    private void dealDeviceConnectStatus(String msg) {
        DebugLogger.logDebug(LOG_TAG, "MqttCommWorker dealDeviceConnectStatus msg: " + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);

            // Although the value is only logged, reading it requires onlineStatus to be present as
            // a string. Otherwise the exception skips the dispatch below.
            String onlineStatus = (String) jsonObject.get("onlineStatus");
            DebugLogger.logDebug(LOG_TAG, "MqttCommWorker dealDeviceConnectStatus onlineStatus: " + onlineStatus);

            // Connection changes use the same bean type as automatic reports, so subscribers to
            // dispatchEvent receive both kinds.
            ReportStateDataBean reportStateDataBean = new Gson().fromJson(msg, ReportStateDataBean.class);
            DebugLogger.logDebug(LOG_TAG, "MqttCommWorker dealDeviceConnectStatus reportStateDataBean: " + reportStateDataBean);
            //设备连接状态变化通知相关订阅者
            DeviceEventBus.getInstance().dispatchEvent(reportStateDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
