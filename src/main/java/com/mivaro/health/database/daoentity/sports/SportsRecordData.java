/*
 * Describes one workout record for a user: the day and month it belongs to, its start time,
 * distance, total time, sport type and counting subtype, calories, a track image, climb height, a
 * source value and an attached SportsReportInfo. Distance is kept as a string, and the two numeric
 * getters parse it, treating null or empty as zero. The nested converter turns the report into
 * JSON with Gson and back, so the report can be held as a single text value beside the plain
 * fields.
 */
package com.mivaro.health.database.daoentity.sports;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Date;

@Keep
public class SportsRecordData {
    protected String uuid;
    protected String userId;        //用户id
    protected String date;          //当前日期
    protected Date monthDate;

    protected Date runningTimeDate; //运动开始时间
    //时间 这里是记录那一刻的时间
    protected String runningTime;
    protected String distance;
    protected int totalTime;
    protected int sportType;
    protected int subType;           // 计数方式子类型
    //卡路里
    protected double calories;

    protected String trackImg;
    /**
     * Attached report, held as an object; SportsReportJsonConverter gives its text form and
     * rebuilds it from that text.
     */
    protected SportsReportInfo report;
    private double totalHikingHeight;  //运动数据  总爬升和下降海拔
    private int source;


    public SportsRecordData() {
    }

    /**
     * The argument named type fills sportType, runningTime comes before runningTimeDate, and
     * report sits between trackImg and subType. Positional callers must match this order, because
     * swapping two arguments of the same type still compiles.
     */
    public SportsRecordData(String uuid, String userId, String date, Date monthDate, String runningTime, Date runningTimeDate,
                            String distance, int totalTime, int type, double calories, String trackImg,SportsReportInfo report ,
                            int subType, double totalHikingHeight, int source) {
        this.uuid = uuid;
        this.userId = userId;
        this.date = date;
        this.monthDate = monthDate;
        this.runningTime = runningTime;
        this.runningTimeDate = runningTimeDate;
        this.distance = distance;
        this.totalTime = totalTime;
        this.sportType = type;
        this.calories = calories;
        this.trackImg = trackImg;
        this.report = report;
        this.subType = subType;
        this.totalHikingHeight = totalHikingHeight;
        this.source = source;


    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    /**
     * Null or empty distance becomes "0", giving 0.0, and "3.25" gives 3.25; any other non-numeric
     * text throws NumberFormatException.
     */
    public double getDistanceDouble() {
        return Double.valueOf(TextUtils.isEmpty(distance) ? "0" : distance);
    }

    /**
     * Parses the same way as getDistanceDouble but at float precision, so "3.25" gives 3.25f, and
     * long decimal strings lose digits.
     */
    public float getDistanceFloat() {
        return Float.valueOf(TextUtils.isEmpty(distance) ? "0" : distance);
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public Date getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(Date monthDate) {
        this.monthDate = monthDate;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    /**
     * Prints only the core fields; runningTimeDate, subType, report, totalHikingHeight and source
     * are left out, so logs of this string do not show them.
     */
    @Override
    public String toString() {
        return "SportsRecordData{" +
                "uuid='" + uuid + '\'' +
                ", userId='" + userId + '\'' +
                ", date='" + date + '\'' +
                ", monthDate=" + monthDate +
                ", runningTime='" + runningTime + '\'' +
                ", distance='" + distance + '\'' +
                ", totalTime=" + totalTime +
                ", type=" + sportType +
                ", calories=" + calories +
                ", trackImg='" + trackImg + '\'' +
                '}';
    }

    public String getTrackImg() {
        return trackImg;
    }

    public void setTrackImg(String trackImg) {
        this.trackImg = trackImg;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public SportsReportInfo getReport() {
        return report;
    }

    public void setReport(SportsReportInfo report) {
        this.report = report;
    }

    public Date getRunningTimeDate() {
        return runningTimeDate;
    }

    public void setRunningTimeDate(Date runningTimeDate) {
        this.runningTimeDate = runningTimeDate;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public double getTotalHikingHeight() {
        return totalHikingHeight;
    }

    public void setTotalHikingHeight(double totalHikingHeight) {
        this.totalHikingHeight = totalHikingHeight;
    }


    /**
     * Converts the report to JSON and back with a new Gson on each call; parseSportsReport returns
     * null for null or empty text, and toJsonSportsReport(null) yields the text "null".
     */
    public static class SportsReportJsonConverter {
        public SportsReportInfo parseSportsReport(String data) {
            Gson gson = new Gson();
            return gson.fromJson(data, SportsReportInfo.class);
        }

        public String toJsonSportsReport(SportsReportInfo data) {
            Gson gson = new Gson();
            return gson.toJson(data);
        }
    }
}
