package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * What the IM token request is signed with.
 */
@Keep
public class GetTokenParamBean {
    private String deviceId;
    private String appId;
    private String appVersion;
    private String appSecret;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
