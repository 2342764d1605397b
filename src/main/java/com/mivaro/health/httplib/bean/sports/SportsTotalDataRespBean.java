/*
 * Holds cumulative sport totals. Distance, record count and running time are strings. Total
 * duration is a long, climbing height and calories are doubles, and there is a uuid. The accessors
 * store and return values unchanged, so unset numeric fields read as 0 and unset strings as null.
 */
package com.mivaro.health.httplib.bean.sports;

import android.support.annotation.Keep;

/**
 * @title 获取运动数据-响应体
 */

@Keep
public class SportsTotalDataRespBean {

    /**
     * These three totals are text. Their units and format are not fixed here, so callers must
     * parse them and handle null.
     */
    private String totalDistance;
    private String recordTotal;
    private String runningTime;
    /**
     * totalDuration is a long while runningTime is a String, so these two time fields need
     * different handling when read.
     */
    private long totalDuration;
    private String uuid;

    private double totalClimbingHeight;
    private double calorie;

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public double getTotalClimbingHeight() {
        return totalClimbingHeight;
    }

    public void setTotalClimbingHeight(double totalClimbingHeight) {
        this.totalClimbingHeight = totalClimbingHeight;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }
}
