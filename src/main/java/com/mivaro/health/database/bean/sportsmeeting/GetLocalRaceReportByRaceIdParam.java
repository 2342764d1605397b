package com.mivaro.health.database.bean.sportsmeeting;

import android.support.annotation.Keep;

/**
 * Which local race report to load.
 */
@Keep
public class GetLocalRaceReportByRaceIdParam {
    private int raceId;
    private int raceType;
    private String userId;

    public int getRaceId() {
        return raceId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }

    public int getRaceType() {
        return raceType;
    }

    public void setRaceType(int raceType) {
        this.raceType = raceType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
