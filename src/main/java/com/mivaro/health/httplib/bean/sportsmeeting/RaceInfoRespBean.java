package com.mivaro.health.httplib.bean.sportsmeeting;

/**
 * A race and the user's state in it.
 */
public class RaceInfoRespBean {

    private String name;
    private int matchMode;
    private int lapNumber;
    private int participate;
    private String preBeginTime;
    private int timeLimits;
    private String startLocation;
    private String endLocation;
    private int matchRole;
    private int status;
    private String startTime;
    private String endTime;
    private int matchType;
    private String matchReportId;
    private int finishType;

    public String getName() {
        return name;
    }

    public int getMatchMode() {
        return matchMode;
    }

    public int getLapNumber() {
        return lapNumber;
    }

    public int getParticipate() {
        return participate;
    }

    public String getPreBeginTime() {
        return preBeginTime;
    }

    public int getTimeLimits() {
        return timeLimits;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public int getMatchRole() {
        return matchRole;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getMatchType() {
        return matchType;
    }

    public String getMatchReportId() {
        return matchReportId;
    }

    public int getFinishType() {
        return finishType;
    }
}
