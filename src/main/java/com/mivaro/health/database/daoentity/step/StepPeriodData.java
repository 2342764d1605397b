package com.mivaro.health.database.daoentity.step;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * Steps, distance and calories of one user between beginTime and endTime; the week, month and year tables each keep one kind of period.
 */
@Keep
public abstract class StepPeriodData {
    protected Long id;
    protected String userId;
    protected String ownerId;
    protected String deviceId;
    protected Date beginTime;
    protected Date endTime;
    protected long stepCount;
    protected float distance;
    protected float calorie;
    protected long sportsTotalTime;

    public StepPeriodData() {
    }

    public StepPeriodData(Long id, String userId, String ownerId, String deviceId, Date beginTime, Date endTime, long stepCount, float distance, float calorie, long sportsTotalTime) {
        this.id = id;
        this.userId = userId;
        this.ownerId = ownerId;
        this.deviceId = deviceId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.stepCount = stepCount;
        this.distance = distance;
        this.calorie = calorie;
        this.sportsTotalTime = sportsTotalTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public long getSportsTotalTime() {
        return this.sportsTotalTime;
    }

    public void setSportsTotalTime(long sportsTotalTime) {
        this.sportsTotalTime = sportsTotalTime;
    }
}
