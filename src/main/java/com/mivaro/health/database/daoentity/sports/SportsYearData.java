/*
 * Holds figures for one period between beginTime and endTime. These are totals for distance,
 * calories, sports time and climb height, a matching set of averages, the count of check-in days,
 * the number of records and the sport type, tagged with user, owner group and device ids. No value
 * is computed here: whoever builds the object fills in the totals and averages, and nothing keeps
 * the averages consistent with the totals.
 */
package com.mivaro.health.database.daoentity.sports;

import android.support.annotation.Keep;

import java.util.Date;

@Keep
public class SportsYearData {
    /**
     * These are the period bounds; nothing here checks that beginTime comes before endTime or that
     * either is set.
     */
    private Date beginTime;
    private Date endTime;
    private String userId;  // 用户编号
    private String ownerId; // 群组编号
    private String deviceId;
    private String exp;
    private float distance; //公里数
    private float calorie;  //热量
    private long sportsTotalTime; //运动时间
    private double hikingHeight;    //海拔高度

    /**
     * The Avg fields mirror the four totals with the same types, float, float, long and double,
     * and are filled independently of them.
     */
    private float distanceAvg;  //公里数
    private float calorieAvg;   //热量
    private long sportsTotalTimeAvg;    //运动时间
    private double hikingHeightAvg;

    private String uuid;
    private int sportsDayCount;  //打卡天数
    private int sportRecord;      //运动记录
    private int sportType;      //项目类型

    /**
     * Parameters run uuid, the period, the three ids, exp, the four totals, the four averages,
     * then day count, record count and sport type. Swapping neighbours of the same type, such as
     * the float distance and calorie or the three trailing ints, compiles without warning.
     */
    public SportsYearData(String uuid, Date beginTime, Date endTime, String userId, String ownerId, String deviceId,
            String exp, float distance, float calorie, long sportsTotalTime, double hikingHeight, float distanceAvg,
            float calorieAvg, long sportsTotalTimeAvg, double hikingHeightAvg, int sportsDayCount,
            int sportRecord, int sportType) {
        this.uuid = uuid;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.userId = userId;
        this.ownerId = ownerId;
        this.deviceId = deviceId;
        this.exp = exp;
        this.distance = distance;
        this.calorie = calorie;
        this.sportsTotalTime = sportsTotalTime;
        this.hikingHeight = hikingHeight;
        this.distanceAvg = distanceAvg;
        this.calorieAvg = calorieAvg;
        this.sportsTotalTimeAvg = sportsTotalTimeAvg;
        this.hikingHeightAvg = hikingHeightAvg;
        this.sportsDayCount = sportsDayCount;
        this.sportRecord = sportRecord;
        this.sportType = sportType;
    }

    /**
     * The no-argument constructor leaves the dates and strings null and every number at 0 until
     * the setters run.
     */
    public SportsYearData() {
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

    public long getSportsTotalTime() {
        return this.sportsTotalTime;
    }

    public void setSportsTotalTime(long sportsTotalTime) {
        this.sportsTotalTime = sportsTotalTime;
    }

    public float getDistanceAvg() {
        return this.distanceAvg;
    }

    public void setDistanceAvg(float distanceAvg) {
        this.distanceAvg = distanceAvg;
    }

    public float getCalorieAvg() {
        return this.calorieAvg;
    }

    public void setCalorieAvg(float calorieAvg) {
        this.calorieAvg = calorieAvg;
    }

    public long getSportsTotalTimeAvg() {
        return this.sportsTotalTimeAvg;
    }

    public void setSportsTotalTimeAvg(long sportsTotalTimeAvg) {
        this.sportsTotalTimeAvg = sportsTotalTimeAvg;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getSportsDayCount() {
        return this.sportsDayCount;
    }

    public void setSportsDayCount(int sportsDayCount) {
        this.sportsDayCount = sportsDayCount;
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

    public double getHikingHeight() {
        return hikingHeight;
    }

    public void setHikingHeight(double hikingHeight) {
        this.hikingHeight = hikingHeight;
    }

    public double getHikingHeightAvg() {
        return hikingHeightAvg;
    }

    public void setHikingHeightAvg(double hikingHeightAvg) {
        this.hikingHeightAvg = hikingHeightAvg;
    }



}
