package com.mivaro.health.database.daoentity.sports.machinesports;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * One treadmill (walking machine) session.
 */
@Keep
public class MachineSportsRecordData {
    private String uuid;
    private String userId;
    private String deviceId;
    private int sportsType;
    private String movementTime;
    private Date movementDate;
    private long duration;
    private double calories;
    private double distance;
    private int stepCount;
    private String reportType;

    public MachineSportsRecordData() {
    }

    public MachineSportsRecordData(String uuid, String userId, String deviceId, int sportsType, String movementTime, Date movementDate, long duration, double calories, double distance, int stepCount, String reportType) {
        this.uuid = uuid;
        this.userId = userId;
        this.deviceId = deviceId;
        this.sportsType = sportsType;
        this.movementTime = movementTime;
        this.movementDate = movementDate;
        this.duration = duration;
        this.calories = calories;
        this.distance = distance;
        this.stepCount = stepCount;
        this.reportType = reportType;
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

    public int getSportsType() {
        return this.sportsType;
    }

    public void setSportsType(int sportsType) {
        this.sportsType = sportsType;
    }

    public String getMovementTime() {
        return this.movementTime;
    }

    public void setMovementTime(String movementTime) {
        this.movementTime = movementTime;
    }

    public Date getMovementDate() {
        return this.movementDate;
    }

    public void setMovementDate(Date movementDate) {
        this.movementDate = movementDate;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getCalories() {
        return this.calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getDistance() {
        return this.distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getStepCount() {
        return this.stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public String getReportType() {
        return this.reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
