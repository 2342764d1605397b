/*
 * Holds one participant's data in a PK: identity and profile strings, a record id, time, distance,
 * pace and lead count, plus separate real distance and pace values. Each field has a plain getter
 * and setter, and toString prints all fourteen in declaration order.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * PK一方的用户数据
 */
@Keep
public class PKUserData {

    private String dataVersion;
    private String userId;
    private String imgUrl;
    private String name;
    /**
     * Sex and constellation are stored as free text; no allowed values are checked.
     */
    private String sex;            //性别
    private String constellation;  //星座
    private String uuid;
    /**
     * Integer total; its unit is not fixed by this class, and zero means either unset or a true
     * zero.
     */
    private int totalTime;
    /**
     * distance and realDistance are set independently; nothing here derives one from the other or
     * checks that they agree.
     */
    private double distance;
    private double realDistance;  //真实跑步距离
    /**
     * Likewise averagePace and realAveragePace are stored separately as ints, so fractional pace
     * values must be rounded by whoever sets them.
     */
    private int averagePace;
    private int realAveragePace; //真实平均配速
    private String startTime;
    /**
     * Raw count with no upper bound or link to the other fields.
     */
    private int leadingTimes;


    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns the stored value; an unset field reads as 0.0.
     */
    public double getRealDistance() {
        return realDistance;
    }

    public void setRealDistance(double realDistance) {
        this.realDistance = realDistance;
    }

    public int getRealAveragePace() {
        return realAveragePace;
    }

    public void setRealAveragePace(int realAveragePace) {
        this.realAveragePace = realAveragePace;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(int averagePace) {
        this.averagePace = averagePace;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getLeadingTimes() {
        return leadingTimes;
    }

    public void setLeadingTimes(int leadingTimes) {
        this.leadingTimes = leadingTimes;
    }

    /**
     * String concatenation turns a null string into the text null, giving name='null', and doubles
     * use Java's standard formatting, so a distance of 5 prints as 5.0.
     */
    @Override
    public String toString() {
        return "PKUserData{" +
                "dataVersion='" + dataVersion + '\'' +
                ", userId='" + userId + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", constellation='" + constellation + '\'' +
                ", uuid='" + uuid + '\'' +
                ", totalTime=" + totalTime +
                ", distance=" + distance +
                ", realDistance=" + realDistance +
                ", averagePace=" + averagePace +
                ", realAveragePace=" + realAveragePace +
                ", startTime='" + startTime + '\'' +
                ", leadingTimes=" + leadingTimes +
                '}';
    }
}
