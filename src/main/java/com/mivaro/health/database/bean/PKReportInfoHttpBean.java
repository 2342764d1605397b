/*
 * Carries one PK result record: a PK id, a uuid, a user id, two integer status codes, a start time
 * string, sport type and subtype, and a nested PKReportJsonBean, all as independent fields with
 * plain accessors.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * PK结果推送
 */
@Keep
public class PKReportInfoHttpBean {

    private String pkUUID;
    private String userId;
    /**
     * The nested report has its own pkUUID, startTime, sportType and sportSubType; nothing in this
     * class keeps them equal to the copies held here.
     */
    private PKReportJsonBean reportInfo;
    /**
     * Both status values are raw ints defaulting to zero; no allowed set is enforced.
     */
    private int reportStatus;
    private int sportReportStatus;
    private String uuid;
    /**
     * Kept as text; no parsing or format check happens here.
     */
    private String startTime;
    private int sportType;
    private int sportSubType;

    public String getPkUUID() {
        return pkUUID;
    }

    public void setPkUUID(String pkUUID) {
        this.pkUUID = pkUUID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PKReportJsonBean getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(PKReportJsonBean reportInfo) {
        this.reportInfo = reportInfo;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public int getSportReportStatus() {
        return sportReportStatus;
    }

    public void setSportReportStatus(int sportReportStatus) {
        this.sportReportStatus = sportReportStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getSportSubType() {
        return sportSubType;
    }

    public void setSportSubType(int sportSubType) {
        this.sportSubType = sportSubType;
    }
}
