package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * The report of one treadmill session.
 */
@Keep
public class MachineSportsReportBean {
    private String uuid;
    private String deviceId;
    private String startTime;
    private double distance;
    private double duration;
    private double calories;
    private long stepCount;
    private double averagePace;
    private double averageFrequency;
    private double averageStrides;
    private int infoFlag;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public long getStepCount() {
        return stepCount;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public double getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(double averagePace) {
        this.averagePace = averagePace;
    }

    public double getAverageFrequency() {
        return averageFrequency;
    }

    public void setAverageFrequency(double averageFrequency) {
        this.averageFrequency = averageFrequency;
    }

    public double getAverageStrides() {
        return averageStrides;
    }

    public void setAverageStrides(double averageStrides) {
        this.averageStrides = averageStrides;
    }

    public int getInfoFlag() {
        return infoFlag;
    }

    public void setInfoFlag(int infoFlag) {
        this.infoFlag = infoFlag;
    }
}
