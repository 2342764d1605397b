package com.mivaro.health.database.daoentity.step;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * Steps of one hour of one device (reportTime is the start of the hour); exp holds the five-minute slots as JSON.
 */
@Keep
public abstract class StepHourRecord {
    protected String uuid;
    protected String userId;
    protected String ownerId;
    protected String deviceId;
    protected String modelId;
    protected Date reportTime;
    protected long stepCount;
    protected float distance;
    protected float calorie;
    protected String exp;

    public StepHourRecord() {
    }

    public StepHourRecord(String uuid, String userId, String ownerId, String deviceId, String modelId, Date reportTime, long stepCount, float distance, float calorie, String exp) {
        this.uuid = uuid;
        this.userId = userId;
        this.ownerId = ownerId;
        this.deviceId = deviceId;
        this.modelId = modelId;
        this.reportTime = reportTime;
        this.stepCount = stepCount;
        this.distance = distance;
        this.calorie = calorie;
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

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModelId() {
        return this.modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public Date getReportTime() {
        return this.reportTime;
    }

    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }

    public long getStepCount() {
        return this.stepCount;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public float getDistance() {
        return this.distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorie() {
        return this.calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public String getExp() {
        return this.exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }
}
