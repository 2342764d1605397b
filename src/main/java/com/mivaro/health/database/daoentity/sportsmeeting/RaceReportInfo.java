/*
 * Holds one race report record as a plain mutable object with 24 fields. Values go in through the
 * 19-argument constructor or the setters and come back out through the getters and toString. No
 * field is derived from another, and no setter checks its value, so codes such as reportStatus,
 * finishedMode and finished keep whatever int the caller passes. @Keep stops code shrinking from
 * removing or renaming the class, so its members keep their names.
 */
package com.mivaro.health.database.daoentity.sportsmeeting;

import android.support.annotation.Keep;

import java.util.Date;

/**
 * 赛事报告记录
 */
@Keep
public class RaceReportInfo {
    /**
     * 赛事报告id(用户Id+赛事id)
     */
    private String raceReportId;
    /**
     * 赛事id
     */
    private int raceId;
    /**
     * No comment defines this value. It passes through unchanged, set only by the full constructor
     * or setSportsUuid, and is never built from raceId or userId here.
     */
    private String sportsUuid;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 赛事名称
     */
    private String raceName;
    /**
     * 个人排名
     */
    private int personalRank;
    /**
     * 总计人数
     */
    private int totalPeopleNumber;
    /**
     * 结束标志,endTime
     */
    private Date endTime;
    /**
     * 距离
     */
    private String distance;
    /**
     * 运动时间
     */
    private int sportTime;
    /**
     * 平均配速
     */
    private int avgPace;
    /**
     * 消耗卡路里
     */
    private String calorie;
    /**
     * 食物id
     */
    private long foodId;
    /**
     * 赛事结束方式（0:手动结束,1:自动结束）
     */
    private int finishedMode;
    /**
     * 上传服务端结果 0成功 1上传失败
     */
    private int reportStatus;
    /**
     * 距离终点差距
     */
    private String distanceToEndpoint;
    /**
     * 名次提升门槛
     */
    private int rankThreshold;
    /**
     * exp1:运动时用户是否跑出一行  (0 否，1.是)
     */
    private String exp1;
    /**
     * exp2:赛事是否完赛
     */
    private String exp2;
    /**
     * 最接近食物的图片
     */
    private String foodImg;
    /**
     * 最接近食物的数量
     */
    private String foodNum;
    /**
     * 最接近食物的单位
     */
    private String foodUnit;
    /**
     * 最接近食物消耗的卡路里
     */
    private String foodCalorie;
    /**
     * 在赛事结束时 服务器是否已经通知  1 已通知  0 未通知
     */
    private int finished;

    /**
     * Plain int read with no range check; it is 0 when never set.
     */
    public int getRankThreshold() {
        return rankThreshold;
    }

    public void setRankThreshold(int rankThreshold) {
        this.rankThreshold = rankThreshold;
    }

    /**
     * Leaves every int and long at 0 and every String and the Date at null. An empty record
     * therefore reads as reportStatus 0 (uploaded) and finished 0 (not notified) until those are
     * set.
     */
    public RaceReportInfo() {
    }

    /**
     * Sets 19 of the 24 fields. foodImg, foodNum, foodUnit, foodCalorie and finished are not
     * parameters, so they stay null or 0 until their setters are called. Neighbouring parameters
     * share types (sportTime and avgPace are ints, exp1 and exp2 are Strings), so swapped
     * arguments still compile.
     */
    public RaceReportInfo(String raceReportId, int raceId, String sportsUuid,
                          String userId, String raceName, int personalRank,
                          int totalPeopleNumber, Date endTime, String distance,
                          int sportTime, int avgPace, String calorie,
                          long foodId, int finishedMode , int reportStatus,
                          String distanceToEndpoint, int rankThreshold, String exp1, String exp2) {
        this.raceReportId = raceReportId;
        this.raceId = raceId;
        this.sportsUuid = sportsUuid;
        this.userId = userId;
        this.raceName = raceName;
        this.personalRank = personalRank;
        this.totalPeopleNumber = totalPeopleNumber;
        // Stores the caller's Date object itself, so later changes to that Date show up in this
        // record.
        this.endTime = endTime;
        this.distance = distance;
        this.sportTime = sportTime;
        this.avgPace = avgPace;
        this.calorie = calorie;
        this.foodId = foodId;
        this.finishedMode = finishedMode;
        this.reportStatus = reportStatus;
        this.distanceToEndpoint = distanceToEndpoint;
        this.rankThreshold = rankThreshold;
        this.exp1 = exp1;
        this.exp2 = exp2;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDistanceToEndpoint() {
        return distanceToEndpoint;
    }

    public void setDistanceToEndpoint(String distanceToEndpoint) {
        this.distanceToEndpoint = distanceToEndpoint;
    }

    public String getRaceReportId() {
        return raceReportId;
    }

    /**
     * The field comment describes this id as user id plus race id, but nothing here composes it.
     * Whoever sets it keeps it in line with userId and raceId.
     */
    public void setRaceReportId(String raceReportId) {
        this.raceReportId = raceReportId;
    }

    public String getSportsUuid() {
        return sportsUuid;
    }

    public void setSportsUuid(String sportsUuid) {
        this.sportsUuid = sportsUuid;
    }

    public String getRaceName() {
        return raceName;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    /**
     * foodId is a long while raceId is an int. A foodId of 0 looks the same here as one that was
     * never set.
     */
    public long getFoodId() {
        return foodId;
    }

    public void setFoodId(long foodId) {
        this.foodId = foodId;
    }

    /**
     * Per the field comment, 0 means the upload succeeded and 1 means it failed. The default 0
     * therefore also reads as success.
     */
    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    /**
     * exp1 holds its 0/1 flag as a String, so it is compared with equals("1") rather than as an
     * int; it is null when never set.
     */
    public String getExp1() {
        return exp1;
    }

    public void setExp1(String exp1) {
        this.exp1 = exp1;
    }

    public String getExp2() {
        return exp2;
    }

    public void setExp2(String exp2) {
        this.exp2 = exp2;
    }

    /**
     * 0 marks a manual finish and 1 an automatic one; any other int is stored as given.
     */
    public int getFinishedMode() {
        return finishedMode;
    }

    public void setFinishedMode(int finishedMode) {
        this.finishedMode = finishedMode;
    }

    public int getRaceId() {
        return raceId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }

    public int getPersonalRank() {
        return personalRank;
    }

    public void setPersonalRank(int personalRank) {
        this.personalRank = personalRank;
    }

    public int getTotalPeopleNumber() {
        return totalPeopleNumber;
    }

    public void setTotalPeopleNumber(int totalPeopleNumber) {
        this.totalPeopleNumber = totalPeopleNumber;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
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

    public String getFoodCalorie() {
        return foodCalorie;
    }

    public void setFoodCalorie(String foodCalorie) {
        this.foodCalorie = foodCalorie;
    }

    /**
     * 1 when the server has sent its race-end notice and 0 when not. It can be set only through
     * this setter, not through the constructor.
     */
    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(int avgPace) {
        this.avgPace = avgPace;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing the result changes this record.
     */
    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Lists all 24 fields. String fields are wrapped in single quotes and print as 'null' when
        // unset, and endTime uses Date.toString. An empty record therefore begins
        // RaceReportInfo{raceReportId='null', raceId=0.
        return "RaceReportInfo{" +
                "raceReportId='" + raceReportId + '\'' +
                ", raceId=" + raceId +
                ", sportsUuid='" + sportsUuid + '\'' +
                ", userId='" + userId + '\'' +
                ", raceName='" + raceName + '\'' +
                ", personalRank=" + personalRank +
                ", totalPeopleNumber=" + totalPeopleNumber +
                ", endTime=" + endTime +
                ", distance='" + distance + '\'' +
                ", sportTime=" + sportTime +
                ", avgPace=" + avgPace +
                ", calorie='" + calorie + '\'' +
                ", foodId=" + foodId +
                ", finishedMode=" + finishedMode +
                ", reportStatus=" + reportStatus +
                ", distanceToEndpoint='" + distanceToEndpoint + '\'' +
                ", rankThreshold=" + rankThreshold +
                ", exp1='" + exp1 + '\'' +
                ", exp2='" + exp2 + '\'' +
                ", foodImg='" + foodImg + '\'' +
                ", foodNum='" + foodNum + '\'' +
                ", foodUnit='" + foodUnit + '\'' +
                ", foodCalorie='" + foodCalorie + '\'' +
                ", finished=" + finished +
                '}';
    }
}
