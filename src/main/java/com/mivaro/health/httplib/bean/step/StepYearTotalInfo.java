/*
 * Keeps a year's totals for steps, distance and calories with a float average for each, plus a
 * custNum string. Values pass through the setters and getters unchanged; no averaging or rounding
 * happens in this class.
 */
package com.mivaro.health.httplib.bean.step;

import android.support.annotation.Keep;

/**
 * StepYearDataRespBean 内部合计数据
 */
@Keep
public class StepYearTotalInfo {
    /**
     * 步数
     */
    private long stepCount;

    /**
     * 平均步数
     */
    private float stepCountAvg;

    /**
     * 运动距离
     */
    private float distance;

    /**
     * 平均距离
     */
    private float distanceAvg;

    /**
     * 消耗卡路里
     */
    private float calorie;

    /**
     * 平均消耗卡路里
     */
    private float calorieAvg;

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getCalorieAvg() {
        return calorieAvg;
    }

    public void setCalorieAvg(float calorieAvg) {
        this.calorieAvg = calorieAvg;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDistanceAvg() {
        return distanceAvg;
    }

    public void setDistanceAvg(float distanceAvg) {
        this.distanceAvg = distanceAvg;
    }

    /**
     * stepCount is a long, so a yearly total past 2147483647, the int limit, is stored without
     * overflow.
     */
    public long getStepCount() {
        return stepCount;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public float getStepCountAvg() {
        return stepCountAvg;
    }

    /**
     * setStepCountAvg takes the average as given. For example, a total of 365000 and an average of
     * 1000.0 are stored side by side with no check that they fit any period.
     */
    public void setStepCountAvg(float stepCountAvg) {
        this.stepCountAvg = stepCountAvg;
    }

    private String custNum;

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }
}
