package com.mivaro.smarthome.http.cmdSend;

/**
 * 设备控制请求参数(V4)
 */
public class OperReqBeanV4 {
    private String deviceId;
    private String modelId;
    private String cmd;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
