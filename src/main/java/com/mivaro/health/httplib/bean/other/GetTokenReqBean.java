package com.mivaro.health.httplib.bean.other;

/**
 * Body of the app-token request.
 */
public class GetTokenReqBean {

    private String deviceId;
    private String random;
    private String sign;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
