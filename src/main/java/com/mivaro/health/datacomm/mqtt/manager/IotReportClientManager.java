/*
 * Holds one lazily created manager for the report channel. initClient builds a single
 * IotReportClient from the inherited deviceId and the report settings in HealthConfig, passing the
 * password and product key through shuffleChars first. getTopics gives exactly one topic, the
 * configured report topic base followed by the device id.
 */
package com.mivaro.health.datacomm.mqtt.manager;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.LogUtils;
import com.mivaro.health.datacomm.mqtt.client.IotReportClient;
import com.mivaro.mqttclientlib.manager.AbstractClientManager;

import java.util.ArrayList;
import java.util.List;

public class IotReportClientManager extends AbstractClientManager {

    private static final String TAG = "mqttclientlib-z-" + IotReportClientManager.class.getSimpleName();

    /**
     * The field is volatile so that, with the double-checked locking below, other threads never
     * see a partly built instance.
     */
    private volatile static IotReportClientManager instance;

    private IotReportClientManager() {
    }

    public static IotReportClientManager getInstance() {
        DebugLogger.logDebug(TAG, "IotReportClientManager getInstance instance: " + instance);
        if (instance == null) {
            synchronized (IotReportClientManager.class) {
                if (instance == null) {
                    instance = new IotReportClientManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void initClient() {
        DebugLogger.logDebug(TAG, "IotReportClientManager initClient, client: " + client);
        // The client is created only once, so a later change to deviceId does not rebuild it. The
        // deviceId it receives is whatever the field holds when this runs.
        if (client == null) {
            client = new IotReportClient(deviceId, HealthConfig.getInstance().reportMqttServerUri, HealthConfig.getInstance().reportMqttUserName,
                    AppUtils2.shuffleChars(HealthConfig.getInstance().reportMqttPassword),
                    AppUtils2.shuffleChars(HealthConfig.getInstance().reportMqttProductKey));
        }
    }

    @Override
    protected List getTopics() {
        // For example, a base of "a/b/" with device id "123" gives the topic "a/b/123".
        String realTimeReportTopic = HealthConfig.getInstance().reportMqttTopicBase + deviceId;
        LogUtils.log(false, TAG, "IotReportClientManager getTopics realTimeReportTopic: " + realTimeReportTopic);
        ArrayList<String> topics = new ArrayList<>();
        topics.add(realTimeReportTopic);
        return topics;
    }
}
