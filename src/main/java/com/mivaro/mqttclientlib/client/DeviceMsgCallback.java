/*
 * Receives one device message as a topic and a text payload.
 */
package com.mivaro.mqttclientlib.client;

public interface DeviceMsgCallback {

    void onDeviceMessage(String topic, String message);

}
