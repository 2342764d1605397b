package com.mivaro.health.httplib.bean.device;

/**
 * Body of a rename request.
 */
public class ModifyDeviceAliasPostBean {

    private String deviceId;
    private String deviceAlias;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }
}
