/*
 * Holds one PK report together with two upload status ints: one for the PK report itself and one
 * for the combined sports data of the session. The report body is a PKReportJsonBean, the same
 * type SportsPKRecordData carries. The class has plain fields, getters and setters and no logic;
 * the status ints are only stored, and nothing here checks or changes them.
 */
package com.mivaro.health.database.daoentity.sports.pk;

import android.support.annotation.Keep;

import com.mivaro.health.database.bean.PKReportJsonBean;

import java.util.Date;

@Keep
public class SportsPKReportInfo {
    private String pkUUID;
    private String userId;
    private PKReportJsonBean reportInfo;//pk的报告信息
    /**
     * Both status ints start at zero when the no-arg constructor is used; this class gives no
     * meaning to any value.
     */
    private int reportStatus;//pk报告的上报状态
    private int sportReportStatus;//pk的运动综合数据上报状态
    /**
     * A second identifier separate from pkUUID; the constructor takes it right after the two
     * status ints.
     */
    private String uuid;
    private Date startTime;
    private int sportType;// 运动类型
    private int sportSubType;//运动子类型

    public int getSportSubType() {
        return sportSubType;
    }

    public void setSportSubType(int sportSubType) {
        this.sportSubType = sportSubType;
    }

    /**
     * Arguments follow the field order; reportStatus and sportReportStatus are neighbouring ints,
     * so swapping them still compiles and quietly mixes up the two upload states.
     */
    public SportsPKReportInfo(String pkUUID, String userId,
            PKReportJsonBean reportInfo, int reportStatus, int sportReportStatus, String uuid,
            Date startTime, int sportType, int sportSubType) {
        this.pkUUID = pkUUID;
        this.userId = userId;
        this.reportInfo = reportInfo;
        this.reportStatus = reportStatus;
        this.sportReportStatus = sportReportStatus;
        this.uuid = uuid;
        this.startTime = startTime;
        this.sportType = sportType;
        this.sportSubType = sportSubType;
    }

    /**
     * Leaves every reference null and every int zero, so a fresh instance reads as status zero for
     * both uploads.
     */
    public SportsPKReportInfo() {
    }

    public String getPkUUID() {
        return pkUUID;
    }

    public void setPkUUID(String pkUUID) {
        this.pkUUID = pkUUID;
    }

    /**
     * Returns the stored bean itself, not a copy, so edits made through it change this object's
     * report.
     */
    public PKReportJsonBean getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(PKReportJsonBean reportInfo) {
        this.reportInfo = reportInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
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

    @Override
    public String toString() {
        return "SportsPKReportInfo{" +
                "pkUUID='" + pkUUID + '\'' +
                ", userId='" + userId + '\'' +
                ", reportInfo=" + reportInfo +
                ", reportStatus=" + reportStatus +
                ", sportReportStatus=" + sportReportStatus +
                ", uuid='" + uuid + '\'' +
                ", startTime=" + startTime +
                ", sportType=" + sportType +
                ", sportSubType=" + sportSubType +
                '}';
    }
}
