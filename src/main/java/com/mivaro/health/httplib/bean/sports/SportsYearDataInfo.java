/*
 * Holds one entry of the yearly sport list, which the field comments describe as a month's
 * figures. For time, calories, distance and climbing height it holds a total plus two averages.
 * The comments call the ByNum average monthly and the ByDay average daily. It also carries an id,
 * start and end day strings, and daysNum, the days with actual exercise. The accessors store and
 * return values as given, and nothing here computes one field from another.
 */
package com.mivaro.health.httplib.bean.sports;

import android.support.annotation.Keep;

@Keep
public class SportsYearDataInfo {
    //总记录数
    private int totalRecord;
    //月平均总运动时长
    private long avgTimeByNum;
    //日平均总运动时长
    private long avgTimeByDay;
    //月总运动时长 totalTime
    private long totalTime;

    //月平均卡路里
    private float avgCalorieByNum;
    //日平均卡路里
    private float avgCalorieByDay;
    //月总kaCalorie
    private float calorie;

    //月平均距离
    private float avgDistanceByNum;
    //日平均距离
    private float avgDistanceByDay;
    //月总距离
    private float distance;

    //月平均爬升高度
    private double avgClimbingHeightByNum;
    //日平均爬升高度
    private double avgClimbingHeightByDay;
    //月累计爬升高度
    private double climbingHeight;

    private long id;
    /**
     * The start and end days are free Strings. Neither their format nor the order of start before
     * end is checked.
     */
    private String startDay;
    private String endDay;
    //实际运动天数
    private int daysNum;

    /**
     * The climbing values are doubles while calories and distance are floats, so they are read and
     * set through different numeric types.
     */
    public double getClimbingHeight() {
        return climbingHeight;
    }

    public void setClimbingHeight(double climbingHeight) {
        this.climbingHeight = climbingHeight;
    }

    public double getAvgClimbingHeightByDay() {
        return avgClimbingHeightByDay;
    }

    public void setAvgClimbingHeightByDay(double avgClimbingHeightByDay) {
        this.avgClimbingHeightByDay = avgClimbingHeightByDay;
    }

    public double getAvgClimbingHeightByNum() {
        return avgClimbingHeightByNum;
    }

    public void setAvgClimbingHeightByNum(double avgClimbingHeightByNum) {
        this.avgClimbingHeightByNum = avgClimbingHeightByNum;
    }

    /**
     * Nothing links this average to totalTime and daysNum. For example, setting totalTime to 3000
     * and daysNum to 10 leaves avgTimeByDay at 0 until it is set itself. Being a long, it holds
     * only whole units.
     */
    public long getAvgTimeByDay() {
        return avgTimeByDay;
    }

    public void setAvgTimeByDay(long avgTimeByDay) {
        this.avgTimeByDay = avgTimeByDay;
    }

    public long getAvgTimeByNum() {
        return avgTimeByNum;
    }

    public void setAvgTimeByNum(long avgTimeByNum) {
        this.avgTimeByNum = avgTimeByNum;
    }

    /**
     * Calorie and distance averages are floats and keep fractions, unlike the long time averages
     * above.
     */
    public float getAvgCalorieByDay() {
        return avgCalorieByDay;
    }

    public void setAvgCalorieByDay(float avgCalorieByDay) {
        this.avgCalorieByDay = avgCalorieByDay;
    }

    public float getAvgCalorieByNum() {
        return avgCalorieByNum;
    }

    public void setAvgCalorieByNum(float avgCalorieByNum) {
        this.avgCalorieByNum = avgCalorieByNum;
    }

    public float getAvgDistanceByDay() {
        return avgDistanceByDay;
    }

    public void setAvgDistanceByDay(float avgDistanceByDay) {
        this.avgDistanceByDay = avgDistanceByDay;
    }

    public float getAvgDistanceByNum() {
        return avgDistanceByNum;
    }

    public void setAvgDistanceByNum(float avgDistanceByNum) {
        this.avgDistanceByNum = avgDistanceByNum;
    }

    /**
     * daysNum defaults to 0, so code that divides a total by it must test for 0 first. In float
     * division 0 gives Infinity or NaN, and in integer division it throws ArithmeticException.
     */
    public int getDaysNum() {
        return daysNum;
    }

    public void setDaysNum(int daysNum) {
        this.daysNum = daysNum;
    }

    /**
     * totalRecord counts records and daysNum counts active days, so the two can differ when one
     * day holds several records.
     */
    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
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

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
