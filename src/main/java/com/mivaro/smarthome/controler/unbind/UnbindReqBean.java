package com.mivaro.smarthome.controler.unbind;

/**
 * 设备解绑请求参数
 */
public class UnbindReqBean {
    private String userId;
    private String deviceId;
    private String modelId;
    private String modelType;
    private String mcId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getMcId() {
        return mcId;
    }
}
