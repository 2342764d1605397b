package com.mivaro.health.database.bean.device;

import android.support.annotation.Keep;

/**
 * One BLE connection to report.
 */
@Keep
public class ReportDeviceConnLogParam {
    private String deviceId;
    private String imei;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
