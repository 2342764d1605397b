/*
 * Holds one user's report for a race: name, rank, entrant count, run figures, a chosen food with
 * its image, amount, unit and calories, and a finished flag. Distance, calories and the food
 * amounts are Strings while duration and pace are ints, so callers must parse the text fields
 * before doing any arithmetic. Absent ints read as 0 and absent strings as null. Fields shared
 * with other race replies come from BaseRaceNetInfo.
 */
package com.mivaro.health.httplib.bean.sportsmeeting;

import android.support.annotation.Keep;

@Keep
public class PersonalRaceReportInfoRespBean extends BaseRaceNetInfo {
    private String matchName;//赛事名称
    private int rank;//跑完后排名
    private int participateNumber;//本场比赛人数
    private String date;
    /**
     * Kept as text from the reply, so no unit or rounding is applied here.
     */
    private String distance;
    private int duration;
    private String calories;
    /**
     * A long id, while the food's other fields are strings; an absent key gives 0.
     */
    private long foodId;
    private String foodImg;
    /**
     * Amount and unit are kept as separate strings and are joined by the caller for display.
     */
    private String foodNum;
    private String foodUnit;
    private String sportsUuid;
    private String foodCalorie;//所选食物卡路里
    /**
     * Stored as sent, with no check against rank or participateNumber in this class.
     */
    private int rankThreshold;
    private int finished;//是否已经跑完
    /**
     * Int pace, like the other pace fields in these beans; no conversion is done.
     */
    private int averagePace;

    public int getRankThreshold() {
        return rankThreshold;
    }

    public void setRankThreshold(int rankThreshold) {
        this.rankThreshold = rankThreshold;
    }

    public String getFoodCalorie() {
        return foodCalorie;
    }

    public void setFoodCalorie(String foodCalorie) {
        this.foodCalorie = foodCalorie;
    }

    public String getSportsUuid() {
        return sportsUuid;
    }

    public void setSportsUuid(String sportsUuid) {
        this.sportsUuid = sportsUuid;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getParticipateNumber() {
        return participateNumber;
    }

    public void setParticipateNumber(int participateNumber) {
        this.participateNumber = participateNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public long getFoodId() {
        return foodId;
    }

    public void setFoodId(long foodId) {
        this.foodId = foodId;
    }

    public String getFoodImg() {
        return foodImg;
    }

    public void setFoodImg(String foodImg) {
        this.foodImg = foodImg;
    }

    public String getFoodNum() {
        return foodNum;
    }

    public void setFoodNum(String foodNum) {
        this.foodNum = foodNum;
    }

    public String getFoodUnit() {
        return foodUnit;
    }

    public void setFoodUnit(String foodUnit) {
        this.foodUnit = foodUnit;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(int averagePace) {
        this.averagePace = averagePace;
    }
}
