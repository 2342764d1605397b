/*
 * Holds the summary for the yearly response. It has total time, calories and distance, each with
 * an average, plus a custNum string. The accessors store values unchanged and do not derive the
 * averages from the totals. Its fields and types match SportsWeekTotalInfo.
 */
package com.mivaro.health.httplib.bean.sports;

import android.support.annotation.Keep;

/**
 * @title 获取运动数据-响应体
 */

@Keep
public class SportsYearTotalInfo {

    private long totalTime;
    private float calorie;
    /**
     * custNum is kept as a String, as in SportsWeekTotalInfo, while OwnerInfoRespBean holds it as
     * an int.
     */
    private String custNum;
    private float distance;
    /**
     * The averages are floats while totalTime is a long, so totalTimeAvg can hold a fraction that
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
