package com.mivaro.health.database.daoentity.step;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * Steps of one hour of a day chart (beginTime to endTime).
 */
@Keep
public class StepDayData {
    private String uuid;
    private String userId;
    private String ownerId;
    private String deviceId;
    private Date beginTime;
    private Date endTime;
    private long stepCount;
    private float distance;
    private float calorie;
    private String exp;

    public StepDayData() {
    }

    public StepDayData(String uuid, String userId, String ownerId, String deviceId, Date beginTime, Date endTime, long stepCount, float distance, float calorie, String exp) {
        this.uuid = uuid;
        this.userId = userId;
        this.ownerId = ownerId;
        this.deviceId = deviceId;
        this.beginTime = beginTime;
        this.endTime = endTime;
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

    public Date getBeginTime() {
        return this.beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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
