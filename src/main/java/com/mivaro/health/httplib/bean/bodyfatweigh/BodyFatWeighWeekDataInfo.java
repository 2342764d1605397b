/*
 * Holds one row of body-fat-weigh week data. BodyFatWeighWeekDataRespBean uses it for its list
 * elements and its total. Fields are plain, each with a getter and setter, and there is no other
 * logic.
 */
package com.mivaro.health.httplib.bean.bodyfatweigh;

import android.support.annotation.Keep;

@Keep
public class BodyFatWeighWeekDataInfo {
    /**
     * Unset numeric fields read 0 and String fields read null, so a zero average looks the same as
     * one never set.
     */
    private float avgFatRate;
    private float avgMuscleRate;
    private float avgWeight;
    private String custNum;
    private String deviceId;
    private long id;
    private String scaleDay;
    private long weightNum;
    private long fatNum;
    /**
     * Same field set as the month row, and as the day row minus segment.
     */
    private long muscleNum;

    public float getAvgFatRate() {
        return avgFatRate;
    }

    public void setAvgFatRate(float avgFatRate) {
        this.avgFatRate = avgFatRate;
    }

    public float getAvgMuscleRate() {
        return avgMuscleRate;
    }

    public void setAvgMuscleRate(float avgMuscleRate) {
        this.avgMuscleRate = avgMuscleRate;
    }

    public float getAvgWeight() {
        return avgWeight;
    }

    public void setAvgWeight(float avgWeight) {
        this.avgWeight = avgWeight;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getScaleDay() {
        return scaleDay;
    }

    public void setScaleDay(String scaleDay) {
        this.scaleDay = scaleDay;
    }

    public long getWeightNum() {
        return weightNum;
    }

    public void setWeightNum(long weightNum) {
        this.weightNum = weightNum;
    }

    public long getFatNum() {
        return fatNum;
    }

    public void setFatNum(long fatNum) {
        this.fatNum = fatNum;
    }

    public long getMuscleNum() {
        return muscleNum;
    }

    public void setMuscleNum(long muscleNum) {
        this.muscleNum = muscleNum;
    }
}
