package com.mivaro.health.httplib.bean.sportsmeeting;

/**
 * A race of the public list.
 */
public class PublicRaceListItemBean {

    private int matchId;
    private String name;
    private int matchRole;
    private int status;
    private String startTime;
    private String backgroundUrl;

    public int getMatchId() {
        return matchId;
    }

    public String getName() {
        return name;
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

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
