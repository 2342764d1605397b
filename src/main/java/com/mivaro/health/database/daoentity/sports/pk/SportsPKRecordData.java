/*
 * Describes one PK session: the user and the partner user, the user's role, the sport type and
 * subtype, the start time, and the report content as a PKReportJsonBean object. It holds plain
 * fields with getters and setters and has no logic. The bean is kept as an object here, and
 * PKReportJsonConverter in the same package turns such a bean into a JSON string and back.
 */
package com.mivaro.health.database.daoentity.sports.pk;

import android.support.annotation.Keep;

import com.mivaro.health.database.bean.PKReportJsonBean;

import java.util.Date;

@Keep
public class SportsPKRecordData {
    private String pkUUID;
    private int sportType;//运动类型
    private int sportSubType;//运动子类型
    private String userId;
    /**
     * Stored as a raw int; nothing here checks its range.
     */
    private int role;
    private String partnerUserId;
    /**
     * The constructor and setter keep the caller's bean by reference, so later changes to that
     * bean show through this record.
     */
    private PKReportJsonBean reportInfo;
    /**
     * java.util.Date is mutable and is stored as given, so changing the passed Date afterwards
     * also changes this record's start time.
     */
    private Date startTime;

    public SportsPKRecordData() {
    }

    public SportsPKRecordData(
            String pkUUID, int sportType, int sportSubType, String userId, int role,
            String partnerUserId, PKReportJsonBean reportInfo, Date startTime) {
        this.pkUUID = pkUUID;
        this.sportType = sportType;
        this.sportSubType = sportSubType;
        this.userId = userId;
        this.role = role;
        this.partnerUserId = partnerUserId;
        this.reportInfo = reportInfo;
        this.startTime = startTime;
    }

    public String getPkUUID() {
        return pkUUID;
    }

    public void setPkUUID(String pkUUID) {
        this.pkUUID = pkUUID;
    }

    //获取运动类型
    public int getSportType() {
        return sportType;
    }

    //设置运动类型
    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public PKReportJsonBean getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(PKReportJsonBean reportInfo) {
        this.reportInfo = reportInfo;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public int getSportSubType() {
        return sportSubType;
    }

    public void setSportSubType(int sportSubType) {
        this.sportSubType = sportSubType;
    }

    /**
     * reportInfo is printed through its own toString and startTime through Date.toString, so a
     * null in either shows as the text null.
     */
    @Override
    public String toString() {
        return "SportsPKRecordData{" +
                "pkUUID='" + pkUUID + '\'' +
                ", sportType=" + sportType +
                ", sportSubType=" + sportSubType +
                ", userId='" + userId + '\'' +
                ", role=" + role +
                ", partnerUserId='" + partnerUserId + '\'' +
                ", reportInfo=" + reportInfo +
                ", startTime=" + startTime +
                '}';
    }
}
