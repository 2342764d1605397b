/*
 * Describes a PK result with an active and a passive PKUserData side plus data version, state
 * code, PK id, start time and sport type and subtype; accessors store references as given and
 * toString includes both sides.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * PK结果报告信息
 */
@Keep
public class PKReportJsonBean {

    /**
     * Either side may be null if never set; toString then prints activeSide=null instead of
     * failing.
     */
    private PKUserData activeSide;

    /**
     * Compile-time int constants are inlined into calling code, so changing 0 or 1 here needs
     * those callers recompiled too.
     */
    public static final int FINISHED_EARLIER = 0;

    public static final int FINISHED_LATER = 1;

    private PKUserData passiveSide;
    private String dataVersion;
    /**
     * pkState is a raw int; the setter accepts any value.
     */
    private int pkState;
    private String pkUUID;
    private String startTime;
    private int sportType;
    private int sportSubType;

    public int getSportSubType() {
        return sportSubType;
    }

    public void setSportSubType(int sportSubType) {
        this.sportSubType = sportSubType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public PKUserData getActiveSide() {
        return activeSide;
    }

    public void setActiveSide(PKUserData activeSide) {
        this.activeSide = activeSide;
    }

    public PKUserData getPassiveSide() {
        return passiveSide;
    }

    public void setPassiveSide(PKUserData passiveSide) {
        this.passiveSide = passiveSide;
    }

    public int getPkState() {
        return pkState;
    }

    public void setPkState(int pkState) {
        this.pkState = pkState;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getPkUUID() {
        return pkUUID;
    }

    public void setPkUUID(String pkUUID) {
        this.pkUUID = pkUUID;
    }

    /**
     * Each side is rendered through PKUserData.toString, so one call prints the whole nested
     * report, starting with dataVersion.
     */
    @Override
    public String toString() {
        return "PKReportJsonBean{" +
                "dataVersion='" + dataVersion + '\'' +
                ", activeSide=" + activeSide +
                ", passiveSide=" + passiveSide +
                ", pkState=" + pkState +
                ", sportType=" + sportType +
                ", sportSubType=" + sportSubType +
                ", pkUUID='" + pkUUID + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }
}
