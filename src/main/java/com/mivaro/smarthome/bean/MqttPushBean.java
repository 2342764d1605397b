package com.mivaro.smarthome.bean;

/**
 * 设备状态通道推送的消息, type 决定如何分发
 */
public class MqttPushBean {
    private String type;

    public String getType() {
        return type;
    }
}
