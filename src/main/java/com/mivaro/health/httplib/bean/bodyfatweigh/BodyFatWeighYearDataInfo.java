/*
 * Mutable holder for one summary record of scale data: three long totals, three int day tallies, a
 * startDay to endDay span kept as raw strings, ids, and three float averages. Every accessor only
 * reads or overwrites its field with no checks, so an unset number reads as 0 and an unset string
 * as null.
 */
package com.mivaro.health.httplib.bean.bodyfatweigh;

import android.support.annotation.Keep;

@Keep
public class BodyFatWeighYearDataInfo {
    private long weightNum;
    private long fatNum; private long muscleNum;
    /**
     * startDay and endDay are plain strings; nothing here parses or orders them, so callers must
     * compare or parse them themselves.
     */
    private String startDay;
    private String endDay;
    private int weightDays;
    private int fatDays;
    private int muscleDays;
    private long id;
    private String custNum;
    private String deviceId;
    /**
     * The three averages are stored as given; nothing here derives them from the totals or day
     * counts, so they can disagree if set separately.
     */
    private float avgWeight;
    private float avgFatRate;
    private float avgMuscleRate;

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

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public int getWeightDays() {
        return weightDays;
    }

    public void setWeightDays(int weightDays) {
        this.weightDays = weightDays;
    }

    public int getFatDays() {
        return fatDays;
    }

    public void setFatDays(int fatDays) {
        this.fatDays = fatDays;
    }

    public int getMuscleDays() {
        return muscleDays;
    }

    public void setMuscleDays(int muscleDays) {
        this.muscleDays = muscleDays;
    }
}
