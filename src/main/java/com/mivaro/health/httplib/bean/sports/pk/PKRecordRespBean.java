/*
 * Carries one head-to-head sports record as returned by the server, pairing the user's own figures
 * with the opponent's. Fields named with the "pker" prefix hold the opponent's distance, average
 * pace and total time, next to the user's own fields of the same names. The class has no
 * constructor or logic, so any field missing from the reply keeps the Java default: 0 for int, 0.0
 * for double and null for String. @Keep keeps the field names intact for reflective JSON binding.
 */
package com.mivaro.health.httplib.bean.sports.pk;

import android.support.annotation.Keep;

@Keep
public class PKRecordRespBean {

    private String custNum;

    /**
     * An integer code for the sport type; this class attaches no meaning to its values.
     */
    private int pkSportType;

    private double distance;

    /**
     * The opponent's distance, the counterpart of distance; comparing the two is left to callers.
     */
    private double pkerDistance;

    /**
     * Pace is held as an int, so any fractional part must already be rounded by the sender.
     */
    private int averagePace;

    private int pkerAveragePace;

    private int totalTime;

    /**
     * The opponent's total time, to be read next to totalTime for the same unit.
     */
    private int pkerTotalTime;

    private int runType;

    /**
     * An integer status code for the match; an absent key reads as 0, so 0 cannot be told apart
     * from "not sent".
     */
    private int pkStatus;

    /**
     * Kept as raw text; parsing it into a date is left to the caller.
     */
    private String startTime;

    private String nickName;

    private String headImg;

    private String constellation;

    private String reportUuid;

    /**
     * Sex is a String here, not an enum, so any value the server sends is stored as is.
     */
    private String uSex;

    /**
     * A second int time field, separate from totalTime; the two are stored independently and never
     * compared here.
     */
    private int runningTime;

    public int getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getPkerDistance() {
        return pkerDistance;
    }

    public void setPkerDistance(double pkerDistance) {
        this.pkerDistance = pkerDistance;
    }

    public int getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(int averagePace) {
        this.averagePace = averagePace;
    }

    public int getPkerAveragePace() {
        return pkerAveragePace;
    }

    public void setPkerAveragePace(int pkerAveragePace) {
        this.pkerAveragePace = pkerAveragePace;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getPkerTotalTime() {
        return pkerTotalTime;
    }

    public void setPkerTotalTime(int pkerTotalTime) {
        this.pkerTotalTime = pkerTotalTime;
    }

    public int getRunType() {
        return runType;
    }

    public void setRunType(int runType) {
        this.runType = runType;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getReportUuid() {
        return reportUuid;
    }

    public void setReportUuid(String reportUuid) {
        this.reportUuid = reportUuid;
    }

    /**
     * The accessor is named getuSex, with a lower-case u, matching the field name uSex.
     */
    public String getuSex() {
        return uSex;
    }

    public void setuSex(String uSex) {
        this.uSex = uSex;
    }

    public int getPkSportType() {
        return pkSportType;
    }

    public void setPkSportType(int pkSportType) {
        this.pkSportType = pkSportType;
    }
}
