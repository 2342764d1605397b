package com.mivaro.health.httplib.bean.sportsmeeting;

/**
 * Body of a create or update race request.
 */
public class RaceInfoPostBean {

    private int matchId;
    private String name;
    private int matchMode;
    private int matchType;
    private int lapNumber;
    private int participate;
    private String preBeginTime;
    private int timeLimits;
    private String startLocation;
    private String endLocation;

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMatchMode() {
        return matchMode;
    }

    public void setMatchMode(int matchMode) {
        this.matchMode = matchMode;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getLapNumber() {
        return lapNumber;
    }

    public void setLapNumber(int lapNumber) {
        this.lapNumber = lapNumber;
    }

    public int getParticipate() {
        return participate;
    }

    public void setParticipate(int participate) {
        this.participate = participate;
    }

    public String getPreBeginTime() {
        return preBeginTime;
    }

    public void setPreBeginTime(String preBeginTime) {
        this.preBeginTime = preBeginTime;
    }

    public int getTimeLimits() {
        return timeLimits;
    }

    public void setTimeLimits(int timeLimits) {
        this.timeLimits = timeLimits;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }
}
