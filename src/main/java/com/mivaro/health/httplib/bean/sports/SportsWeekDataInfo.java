/*
 * Holds one entry of the weekly sport list in SportsWeekDataRespBean. It has a record count,
 * average and total time, calories, distance and climbing height with their averages, an id and a
 * movementDay string. No average is computed from a total here, so an average and its total agree
 * only if whoever fills the bean sets matching values. Unset numbers read as 0 and movementDay
 * reads as null.
 */
package com.mivaro.health.httplib.bean.sports;

import android.support.annotation.Keep;

@Keep
public class SportsWeekDataInfo {
    //总记录数
    private int totalRecord;
    //平均时间
    private long avgTime;

    //平均卡路里
    private float avgCalorie;
    //卡路里
    private float calorie;

    //平均距离
    private float avgDistance;
    //距离
    private float distance;

    //平均爬升高度
    private double avgClimbingHeight;
    //日累计爬升高度
    private double climbingHeight;

    //总运动时长
    private long totalTime;
    private long id;

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    /**
     * Average time is a long, so it holds whole units only, while the calorie and distance
     * averages are floats that keep fractions.
     */
    public long getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(long avgTime) {
        this.avgTime = avgTime;
    }

    public float getAvgCalorie() {
        return avgCalorie;
    }

    public void setAvgCalorie(float avgCalorie) {
        this.avgCalorie = avgCalorie;
    }

    public float getAvgDistance() {
        return avgDistance;
    }

    public void setAvgDistance(float avgDistance) {
        this.avgDistance = avgDistance;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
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

    /**
     * The id has no comment of its own; it is a plain long that defaults to 0.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * This field is declared among the accessors instead of with the other fields. It is an
     * ordinary String, and its format is whatever the setter receives.
     */
    private String movementDay;

    public String getMovementDay() {
        return movementDay;
    }

    public void setMovementDay(String movementDay) {
        this.movementDay = movementDay;
    }

    /**
     * Climbing values are doubles while calories and distance are floats, so arithmetic that mixes
     * them is done in double.
     */
    public double getClimbingHeight() {
        return climbingHeight;
    }

    public void setClimbingHeight(double climbingHeight) {
        this.climbingHeight = climbingHeight;
    }


    public double getAvgClimbingHeight() {
        return avgClimbingHeight;
    }

    public void setAvgClimbingHeight(double avgClimbingHeight) {
        this.avgClimbingHeight = avgClimbingHeight;
    }
}
