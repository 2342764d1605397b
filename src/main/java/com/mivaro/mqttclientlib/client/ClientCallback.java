/*
 * Receives AbstractClient's events: incoming messages, connection changes and subscription
 * results.
 */
package com.mivaro.mqttclientlib.client;

public interface ClientCallback {
    void onMessage(String topic, String message);

    void onConnectSuccess();

    void onConnectFailed();

    void onConnectLost();

    void onSubscribeSuccess();

    void onSubscribeFailed();
}
