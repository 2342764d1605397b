/*
 * Holds the three identifiers of a shared-device request as plain settable strings, with no checks
 * and no serialization logic of its own.
 */
package com.mivaro.smarthome.bean;

/**
 * 物联云共享设备
 */
public class WapShareRequest {
    private String uuid;
    private String deviceId;
    private String modelId;


    public String getUuid() {
        return uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
