/*
 * Holds one row of body-fat-weigh day data. BodyFatWeighDayDataRespBean uses this type both for
 * its list elements and for its total. Each field has a plain getter and setter, and the class has
 * no other logic: values are stored and handed back unchanged.
 */
package com.mivaro.health.httplib.bean.bodyfatweigh;

import android.support.annotation.Keep;

@Keep
public class BodyFatWeighDayDataInfo {
    /**
     * Unset float and long fields read 0 and unset String fields read null, so a zero average
     * cannot be told apart from one that was never set.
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
    private long muscleNum;
    /**
     * Only this day row has segment; the week and month row classes carry the same fields without
     * it.
     */
    private int segment;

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

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

}
