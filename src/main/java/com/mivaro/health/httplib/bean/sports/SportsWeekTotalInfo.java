/*
 * Holds a period summary: total time, calories and distance, each with an average, plus a custNum
 * string. The accessors store values unchanged, and the averages are not derived from the totals
 * here. Its fields match SportsYearTotalInfo one for one.
 */
package com.mivaro.health.httplib.bean.sports;

import android.support.annotation.Keep;

/**
 * @title 获取运动汇总数据-响应体
 */
@Keep
public class SportsWeekTotalInfo {

    private long totalTime;
    private float calorie;
    /**
     * custNum is a String here but an int in OwnerInfoRespBean, so comparing the two needs a
     * conversion.
     */
    private String custNum;
    private float distance;
    /**
     * totalTimeAvg is a float while totalTime is a long, so the average can keep a fraction that
     * the total cannot.
     */
    private float totalTimeAvg;
    private float calorieAvg;
    private float distanceAvg;

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public float getTotalTimeAvg() {
        return totalTimeAvg;
    }

    public void setTotalTimeAvg(float totalTimeAvg) {
        this.totalTimeAvg = totalTimeAvg;
    }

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

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }
}
