package com.mivaro.smarthome.controler.bind;

/**
 * 设备绑定请求参数
 */
public class BindReqBean {
    private String familyId;
    private String deviceId;
    private String modelId;
    private String deviceName;
    private String skuCode;
    private String modelUrl;
    private String extraInfo;
    private String mac;

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
