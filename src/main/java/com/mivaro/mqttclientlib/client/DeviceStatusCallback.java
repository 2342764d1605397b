package com.mivaro.mqttclientlib.client;

/**
 * Connection and subscription events that a client manager relays to its caller.
 */
public interface DeviceStatusCallback {

    void onConnectSuccess();

    void onConnectFailed();

    void onConnectLost();

    void onSubscribeSuccess();

    void onSubscribeFailed();
}
