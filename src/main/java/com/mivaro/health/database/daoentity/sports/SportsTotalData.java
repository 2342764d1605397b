/*
 * Holds a running total for one user and sport type: total distance, number of records and total
 * running time, all kept as strings, plus a climb-height total and a uuid. Only
 * getTotalDistanceDouble converts anything, and the nullable Long id lets the id be left unset.
 */
package com.mivaro.health.database.daoentity.sports;

import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class SportsTotalData {
    private Long id;
    private String userId;//用户id
    private String totalDistance;//总距离
    private String recordTotal;//运动记录总次数
    private int sportType;
    private String runningTime; //总运动时间
    private String uuid;

    private double totalHikingHeight; //总爬升和下降海拔

    public SportsTotalData() {
    }

    /**
     * The argument order is id, userId, totalDistance, recordTotal, sportType, runningTime, uuid,
     * totalHikingHeight; most of these are Strings, so swapping two of them compiles without
     * error.
     */
    public SportsTotalData(Long id, String userId, String totalDistance, String recordTotal, int sportType, String runningTime, String uuid, double totalHikingHeight) {
        this.id = id;
        this.userId = userId;
        this.totalDistance = totalDistance;
        this.recordTotal = recordTotal;
        this.sportType = sportType;
        this.runningTime = runningTime;
        this.uuid = uuid;
        this.totalHikingHeight = totalHikingHeight;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    /**
     * Null or empty totalDistance yields 0.0, and "12.5" yields 12.5; any other non-numeric text
     * throws NumberFormatException.
     */
    public double getTotalDistanceDouble() {
        return Double.valueOf(TextUtils.isEmpty(totalDistance) ? "0" : totalDistance);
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

    /**
     * Leaves out id, sportType, runningTime, uuid and the climb total, so log output shows only
     * the three string fields.
     */
    @Override
    public String toString() {
        return "SportsTotalData{" +
                "userId='" + userId + '\'' +
                ", totalDistance='" + totalDistance + '\'' +
                ", recordTotal='" + recordTotal + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public double getTotalHikingHeight() {
        return totalHikingHeight;
    }

    public void setTotalHikingHeight(double totalHikingHeight) {
        this.totalHikingHeight = totalHikingHeight;
    }
}
