package com.mivaro.health.httplib.bean.device;

/**
 * Body of an unbind request.
 */
public class UnbindDevicePostBean {

    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
