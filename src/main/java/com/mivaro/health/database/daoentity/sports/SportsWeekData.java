package com.mivaro.health.database.daoentity.sports;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * Sports totals of one day of a week or month chart.
 */
@Keep
public class SportsWeekData {
    private String uuid;
    private Date beginTime;
    private Date endTime;
    private String userId;
    private String ownerId;
    private String deviceId;
    private String exp;
    private float distance;
    private float calorie;
    private long totalTime;
    private double hikingHeight;
    private int sportRecord;
    private int sportType;

    public SportsWeekData() {
    }

    public SportsWeekData(String uuid, Date beginTime, Date endTime, String userId, String ownerId, String deviceId, String exp, float distance, float calorie, long totalTime, double hikingHeight, int sportRecord, int sportType) {
        this.uuid = uuid;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.userId = userId;
        this.ownerId = ownerId;
        this.deviceId = deviceId;
        this.exp = exp;
        this.distance = distance;
        this.calorie = calorie;
        this.totalTime = totalTime;
        this.hikingHeight = hikingHeight;
        this.sportRecord = sportRecord;
        this.sportType = sportType;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Date getBeginTime() {
        return this.beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExp() {
        return this.exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public float getDistance() {
        return this.distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorie() {
        return this.calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public double getHikingHeight() {
        return this.hikingHeight;
    }

    public void setHikingHeight(double hikingHeight) {
        this.hikingHeight = hikingHeight;
    }

    public int getSportRecord() {
        return this.sportRecord;
    }

    public void setSportRecord(int sportRecord) {
        this.sportRecord = sportRecord;
    }

    public int getSportType() {
        return this.sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}
