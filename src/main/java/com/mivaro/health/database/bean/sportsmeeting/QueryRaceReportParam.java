package com.mivaro.health.database.bean.sportsmeeting;

import android.support.annotation.Keep;

/**
 * Which race report to load.
 */
@Keep
public class QueryRaceReportParam {
    private int raceId;
    private String reportId;

    public int getRaceId() {
        return raceId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
