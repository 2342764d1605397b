package com.mivaro.health.httplib.bean.sportsmeeting;

/**
 * Body of a race report upload.
 */
public class RaceReportPostBean {

    private int matchId;
    private String reportId;
    private String matchReportId;
    private String calories;
    private String distance;
    private int duration;
    private String deviationDistance;
    private int type;
    private String endTime;
    private int foodId;
    private int averagePace;

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getMatchReportId() {
        return matchReportId;
    }

    public void setMatchReportId(String matchReportId) {
        this.matchReportId = matchReportId;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDeviationDistance() {
        return deviationDistance;
    }

    public void setDeviationDistance(String deviationDistance) {
        this.deviationDistance = deviationDistance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFoodId() {
        return foodId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public int getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(int averagePace) {
        this.averagePace = averagePace;
    }
}
