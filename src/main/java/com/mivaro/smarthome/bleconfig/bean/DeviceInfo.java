package com.mivaro.smarthome.bleconfig.bean;

/**
 * 配网成功后模组上报的设备信息
 */
public class DeviceInfo {
    private String mac;
    private String deviceId;
    private String modelId;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
