/*
 * Socket channel that reads JSON texts pushed by the device and routes them to DeviceEventBus by
 * their sn_event_type field. Connection handling comes from SocketConnection, and onConnected adds
 * a success report to the caller's callback once the base class has handled the connection.
 */
package com.mivaro.health.datacomm.connect.socket;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.bean.datacomm.RealTimeDataBean;
import com.mivaro.health.datacomm.bean.datacomm.ReportStateDataBean;
import com.mivaro.health.datacomm.event.DeviceEventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 对应socket数据收发通道 </br>
 */
public class ReportDataWorker extends SocketConnection {

    public ReportDataWorker(String host, int port, String deviceId, String secretKey) {
        super(host, port, deviceId);
    }

    @Override
    public void startSendThread() {

    }

    @Override
    public void handleReceivedData(String substring) {
        DebugLogger.logDebug(logTag, "handleReceivedData,json = " + substring);
        // Empty or null text is dropped before parsing.
        if (TextUtils.isEmpty(substring)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(substring);
            // A text without sn_event_type throws JSONException here and is only logged below, the
            // same as malformed JSON.
            String eventType = (String) object.get("sn_event_type");
            DebugLogger.logDebug(logTag, "ReportSocketCommWorker handleReceivedData eventType: " + eventType);
            // Type "1" is state data sent with dispatchEvent and type "2" is real-time data sent
            // with dispatchStatus; any other type is ignored without a log line.
            if ("1".equals(eventType)) {
                DebugLogger.logDebug(logTag + "-StateData", "received state data:" + substring);
                Gson gson = new Gson();
                ReportStateDataBean stateDataBean = gson.fromJson(substring, ReportStateDataBean.class);
                DeviceEventBus.getInstance().dispatchEvent(stateDataBean);
            } else if ("2".equals(eventType)) {
                DebugLogger.logDebug(logTag + "-RealTimeData", "received realtime data:" + substring);
                Gson gson = new Gson();
                RealTimeDataBean eventDataBean = gson.fromJson(substring, RealTimeDataBean.class);
                DeviceEventBus.getInstance().dispatchStatus(eventDataBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLogger.logDebug(logTag, e.getLocalizedMessage());
        }
    }

    @Override
    public void onConnected(ResultCallback callback) {
        super.onConnected(callback);
        // Success carries an empty string as its result, and a null callback is allowed.
        if (callback != null) {
            callback.onSuccess("");
        }
    }
}
