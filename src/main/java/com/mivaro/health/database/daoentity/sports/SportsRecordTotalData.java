package com.mivaro.health.database.daoentity.sports;

import android.support.annotation.Keep;
import android.text.TextUtils;

/**
 * Totals of one user's sports records of one date and sport type (sportType 0 sums all types): a
 * day, or the month ("yyyy-MM") whose records were fetched for the records screen. One row per
 * user, date and sport type (the DAO's unique index).
 */
@Keep
public class SportsRecordTotalData implements Cloneable {
    private Long id;
    private String userId;
    private String date;
    private int sportType;
    private String totalTime;
    private String totalDistance;
    private String totalRecord;
    private String totalCalories;
    private float totalHikingHeight;

    public SportsRecordTotalData() {
    }

    public SportsRecordTotalData(Long id, String userId, String date, int sportType, String totalTime, String totalDistance, String totalRecord, String totalCalories, float totalHikingHeight) {
        this.id = id;
        this.userId = userId;
        this.date = date;
        this.sportType = sportType;
        this.totalTime = totalTime;
        this.totalDistance = totalDistance;
        this.totalRecord = totalRecord;
        this.totalCalories = totalCalories;
        this.totalHikingHeight = totalHikingHeight;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSportType() {
        return this.sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalDistance() {
        return this.totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTotalRecord() {
        return this.totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public String getTotalCalories() {
        return this.totalCalories;
    }

    public void setTotalCalories(String totalCalories) {
        this.totalCalories = totalCalories;
    }

    public float getTotalHikingHeight() {
        return this.totalHikingHeight;
    }

    public void setTotalHikingHeight(float totalHikingHeight) {
        this.totalHikingHeight = totalHikingHeight;
    }

    public double getTotalDistanceDouble() {
        return Double.valueOf(TextUtils.isEmpty(totalDistance) ? "0" : totalDistance);
    }

    @Override
    public SportsRecordTotalData clone() {
        try {
            return (SportsRecordTotalData) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
