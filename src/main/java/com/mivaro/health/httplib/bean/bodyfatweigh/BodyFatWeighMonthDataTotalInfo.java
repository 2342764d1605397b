/*
 * Holds month total figures as plain fields with getters and setters. Compared with the month row
 * class, it has day in place of deviceId, id and scaleDay.
 */
package com.mivaro.health.httplib.bean.bodyfatweigh;

import android.support.annotation.Keep;

@Keep
public class BodyFatWeighMonthDataTotalInfo {
    /**
     * No value is computed here: each average and count holds only what a setter put in, or 0 if
     * nothing did.
     */
    private float avgFatRate;
    private float avgMuscleRate;
    private float avgWeight;
    private String custNum;
    /**
     * day is a long, while the rows' scaleDay is a String, so moving a value between them needs a
     * conversion.
     */
    private long day;
    private long weightNum;
    private long fatNum;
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

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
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
