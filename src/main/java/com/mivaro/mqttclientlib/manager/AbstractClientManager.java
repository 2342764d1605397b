/*
 * Connects one AbstractClient to app-side listeners. It registers itself as the client's
 * ClientCallback and passes connection and subscription events to a DeviceStatusCallback and
 * messages to a DeviceMsgCallback. Every reported connect success subscribes the topics from
 * getTopics() again; this includes automatic reconnects and doConnect on a client that is already
 * connected. disconnect() unsubscribes before disconnecting and drops the status listener, while
 * the message listener stays until it is unregistered.
 */
package com.mivaro.mqttclientlib.manager;

import com.mivaro.health.commonlib.utils.ConditionalLogger;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mqttclientlib.client.AbstractClient;
import com.mivaro.mqttclientlib.client.ClientCallback;
import com.mivaro.mqttclientlib.client.DeviceMsgCallback;
import com.mivaro.mqttclientlib.client.DeviceStatusCallback;

import java.util.List;

public abstract class AbstractClientManager implements ClientCallback {
    private static final String LOG_TAG = "mqttclientlib-z-" + AbstractClientManager.class.getSimpleName();

    /**
     * The subclass assigns this in initClient(). While it is null, doConnect reports failure, and
     * subscribe, unsubscribe and disconnect return without effect.
     */
    protected AbstractClient client = null;
    protected String deviceId = null;
    private DeviceStatusCallback deviceStatusCallback;
    private DeviceMsgCallback deviceMsgCallback;

    protected abstract void initClient();

    protected abstract List getTopics();

    /**
     * initClient() runs before subclass field initializers, so it can rely only on state that
     * exists at this point. If no client is set, no ClientCallback is registered.
     */
    protected AbstractClientManager() {
        initClient();
        if (client != null) {
            client.setMessageCallback(this);
        }
    }

    public void setDeviceId(String deviceId) {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager setDeviceId deviceId: " + deviceId);
        this.deviceId = deviceId;
    }

    public void doConnect(DeviceStatusCallback callback) {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager doConnect, client: " + client + "; deviceStatusConnectCallback: " + callback);
        if (client == null) {
            if (callback != null) {
                callback.onConnectFailed();
            }
            return;
        }
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager doConnect mDeviceStatusConnectCallback: " + deviceStatusCallback);
        // A null callback keeps the listener stored earlier instead of clearing it.
        if (callback != null) {
            deviceStatusCallback = callback;
        }
        client.doConnect();
    }

    /**
     * sub topic
     */
    public void subscribeTopics() {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager subTopics, client: " + client);
        if (client == null) {
            return;
        }
        // getTopics() is read again on each call. Its raw List must hold only Strings, or toArray
        // throws ArrayStoreException.
        List topicList = getTopics();
        ConditionalLogger.log(false, LOG_TAG, "AbstractClientManager subTopics, topicList: " + topicList);
        if (topicList == null || topicList.isEmpty()) {
            return;
        }

        int size = topicList.size();

        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager subTopics, topicList size: " + size);

        String[] topic = (String[]) topicList.toArray(new String[size]);

        ConditionalLogger.log(false, LOG_TAG, "AbstractClientManager subTopics, topic array: " + topic);

        if (topic != null && topic.length > 0) {
            client.subscribe(topic);
        }
    }

    public void unSubscribeTopics() {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager unSubTopics, client: " + client);
        if (client == null) {
            return;
        }
        // This uses the current getTopics() result, so topics removed from the list since
        // subscribing are not unsubscribed here.
        List topicList = getTopics();
        ConditionalLogger.log(false, LOG_TAG, "AbstractClientManager unSubTopics, topicList: " + topicList);
        if (topicList == null || topicList.isEmpty()) {
            return;
        }

        int size = topicList.size();
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager unSubTopics, topicList size: " + size);
        String[] topic = (String[]) topicList.toArray(new String[size]);

        ConditionalLogger.log(false, LOG_TAG, "AbstractClientManager unSubTopics, topic array: " + topic);

        if (topic != null && topic.length > 0) {
            client.unSubscribe(topic);
        }
    }

    public void disconnect() {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager disconnect, client: " + client + "; mDeviceStatusConnectCallback: " + deviceStatusCallback);
        if (client == null) {
            return;
        }

        // Unsubscribing comes first because clean session is off in AbstractClient, so the broker
        // would otherwise keep these subscriptions for the client id.
        unSubscribeTopics();
        client.disconnect();

        // Only the status listener is cleared. A later doConnect needs a non-null callback to
        // receive status events again.
        if (deviceStatusCallback != null) {
            deviceStatusCallback = null;
        }
    }

    public void registerMqttDeviceMsgCallback(DeviceMsgCallback callback) {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager registerMqttDeviceMsgCallback callback: " + callback);
        // A null argument is ignored; unregisterMqttDeviceMsgCallback is the way to clear the
        // listener.
        if (callback != null) {
            deviceMsgCallback = callback;
        }
    }

    public void unregisterMqttDeviceMsgCallback() {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager unregisterMqttDeviceMsgCallback mDeviceMsgCallback: " + deviceMsgCallback);
        if (deviceMsgCallback != null) {
            deviceMsgCallback = null;
        }
    }

    @Override
    public void onMessage(String topic, String message) {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager getMessage mDeviceMsgCallback: " + deviceMsgCallback
                + "; topic: " + topic + "; message: " + message);
        if (deviceMsgCallback != null) {
            deviceMsgCallback.onDeviceMessage(topic, message);
        }
    }

    @Override
    public void onConnectSuccess() {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager connectSuccess mDeviceStatusConnectCallback: " + deviceStatusCallback);
        if (deviceStatusCallback != null) {
            deviceStatusCallback.onConnectSuccess();
        }
        // Runs whether or not a status listener is set. It covers first connects and automatic
        // reconnects, since both arrive here as onConnectSuccess.
        subscribeTopics();
    }

    @Override
    public void onConnectFailed() {
        // Covers failures from the client's connect listener and from exceptions in its doConnect,
        // except error 32110, which AbstractClient does not pass on.
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager connectFailed mDeviceStatusConnectCallback: " + deviceStatusCallback);
        if (deviceStatusCallback != null) {
            deviceStatusCallback.onConnectFailed();
        }
    }

    @Override
    public void onConnectLost() {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager connectLost mDeviceStatusConnectCallback: " + deviceStatusCallback);
        if (deviceStatusCallback != null) {
            deviceStatusCallback.onConnectLost();
        }
    }

    @Override
    public void onSubscribeSuccess() {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager subscribeSuccess mDeviceStatusConnectCallback: " + deviceStatusCallback);
        if (deviceStatusCallback != null) {
            deviceStatusCallback.onSubscribeSuccess();
        }
    }

    @Override
    public void onSubscribeFailed() {
        DebugLogger.logDebug(LOG_TAG, "AbstractClientManager subscribeFailed mDeviceStatusConnectCallback: " + deviceStatusCallback);
        if (deviceStatusCallback != null) {
            deviceStatusCallback.onSubscribeFailed();
        }
    }
}
