package com.mivaro.health.database.daoentity.hamnatodynameter;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * One grip-strength (hand dynamometer) measurement.
 */
@Keep
public class HamnatodynamometerDataRecord {
    private String uuid;
    private String userId;
    private String deviceId;
    private Date reportTime;
    private String exp;

    public HamnatodynamometerDataRecord() {
    }

    public HamnatodynamometerDataRecord(String uuid, String userId, String deviceId, Date reportTime, String exp) {
        this.uuid = uuid;
        this.userId = userId;
        this.deviceId = deviceId;
        this.reportTime = reportTime;
        this.exp = exp;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getReportTime() {
        return this.reportTime;
    }

    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }

    public String getExp() {
        return this.exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }
}
