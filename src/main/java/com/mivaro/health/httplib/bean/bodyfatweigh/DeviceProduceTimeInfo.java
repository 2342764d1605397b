/*
 * Pairs a deviceId with a produceTime string; BodyFatWeighYearDataRespBean holds a list of these,
 * and the time stays unparsed text.
 */
package com.mivaro.health.httplib.bean.bodyfatweigh;

import android.support.annotation.Keep;

@Keep
public class DeviceProduceTimeInfo {
    private String deviceId;
    private String produceTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProduceTime() {
        return produceTime;
    }

    public void setProduceTime(String produceTime) {
        this.produceTime = produceTime;
    }

}
