/*
 * Holds one lazily created manager for the status channel. initClient builds a single
 * IotStatusClient, which reads its own settings. getTopics gives exactly one topic, formed from
 * the SmartHome topic base, the device id and an "/ENC" ending.
 */
package com.mivaro.health.datacomm.mqtt.manager;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.LogUtils;
import com.mivaro.health.datacomm.mqtt.client.IotStatusClient;
import com.mivaro.mqttclientlib.manager.AbstractClientManager;
import com.mivaro.smarthome.config.SmartHomeConfig;

import java.util.ArrayList;
import java.util.List;

public class IotStatusClientManager extends AbstractClientManager {

    private static final String TAG = "mqttclientlib-z-" + IotStatusClientManager.class.getSimpleName();

    /**
     * The field is volatile so that, with the double-checked locking below, other threads never
     * see a partly built instance.
     */
    private volatile static IotStatusClientManager instance;

    private IotStatusClientManager() {
    }

    public static IotStatusClientManager getInstance() {
        DebugLogger.logDebug(TAG, "IotStatusClientManager getInstance instance: " + instance);
        if (instance == null) {
            synchronized (IotStatusClientManager.class) {
                if (instance == null) {
                    instance = new IotStatusClientManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void initClient() {
        DebugLogger.logDebug(TAG, "IotStatusClientManager initClient, client: " + client);
        // The client is created only once. A later change to deviceId only affects the topic built
        // below.
        if (client == null) {
            client = new IotStatusClient();
        }
    }

    @Override
    protected List getTopics() {
        // For example, a base of "x/" with device id "123" gives "x/123/ENC". The status client
        // decrypts the payloads it receives on this topic.
        String topic = SmartHomeConfig.getInstance().mMqttTopicBase2H + deviceId + "/ENC";
        LogUtils.log(false, TAG, "IotStatusClientManager getTopics topic: " + topic);
        ArrayList<String> topics = new ArrayList<>();
        topics.add(topic);
        return topics;
    }
}
