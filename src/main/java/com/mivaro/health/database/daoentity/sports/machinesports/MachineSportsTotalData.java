/*
 * Holds accumulated machine-sports figures for one device, together with the figures of the latest
 * session, as a plain field container for Gson. Total and last values sit side by side in the same
 * object, and nothing here adds a session into the totals, so callers set both groups themselves.
 * The JSON key movementId fills reportId. Unlike the report detail class in the same package, this
 * class is not Parcelable, so it cannot be put into a Bundle or Intent directly.
 */
package com.mivaro.health.database.daoentity.sports.machinesports;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 运动累计数据
 */
@Keep
public class MachineSportsTotalData {
    private String deviceId;//设备id
    /**
     * Distances and calories are doubles while the durations are ints, so durations carry no
     * fractional part.
     */
    private double totalDistance;//总距离
    private int totalDuration;//总时长
    private double totalCalories;//总卡路里
    /**
     * Kept as a String, so no date or time parsing happens here; its format is whatever the source
     * supplies.
     */
    private String runningTime;
    /**
     * Gson reads and writes this field under the key movementId, not reportId.
     */
    @SerializedName("movementId")
    private String reportId;//运动综合报告ID
    /**
     * The three last fields describe the latest session only; this class never adds them to the
     * totals or subtracts them from them.
     */
    private double lastDistance;//当次运动数据
    private int lastDuration;//当次运动数据
    private double lastCalories;//当次运动数据
    private int sportsType;// 运动类型
    private String exp1;
    private String exp2;

    /**
     * The no-arg constructor leaves strings null and numbers zero, and Gson can use it when
     * creating instances.
     */
    public MachineSportsTotalData() {
    }

    /**
     * Takes twelve arguments in field order; the neighbouring doubles and ints are easy to swap,
     * e.g. passing lastDistance where totalDistance belongs still compiles.
     */
    public MachineSportsTotalData(
            String deviceId, double totalDistance, int totalDuration, double totalCalories,
            String runningTime, String reportId, double lastDistance, int lastDuration,
            double lastCalories, int sportsType, String exp1, String exp2) {
        this.deviceId = deviceId;
        this.totalDistance = totalDistance;
        this.totalDuration = totalDuration;
        this.totalCalories = totalCalories;
        this.runningTime = runningTime;
        this.reportId = reportId;
        this.lastDistance = lastDistance;
        this.lastDuration = lastDuration;
        this.lastCalories = lastCalories;
        this.sportsType = sportsType;
        this.exp1 = exp1;
        this.exp2 = exp2;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public double getLastDistance() {
        return lastDistance;
    }

    public void setLastDistance(double lastDistance) {
        this.lastDistance = lastDistance;
    }

    public int getLastDuration() {
        return lastDuration;
    }

    public void setLastDuration(int lastDuration) {
        this.lastDuration = lastDuration;
    }

    public double getLastCalories() {
        return lastCalories;
    }

    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }

    public void setLastCalories(double lastCalories) {
        this.lastCalories = lastCalories;
    }

    public int getSportsType() {
        return sportsType;
    }

    public void setSportsType(int sportsType) {
        this.sportsType = sportsType;
    }

    public void setExp1(String exp1) {
        this.exp1 = exp1;
    }

    public String getExp1() {
        return exp1;
    }

    public void setExp2(String exp2) {
        this.exp2 = exp2;
    }

    public String getExp2() {
        return exp2;
    }

    @Override
    public String toString() {
        return "MachineSportsTotalData{" +
                "deviceId='" + deviceId + '\'' +
                ", totalDistance=" + totalDistance +
                ", totalDuration=" + totalDuration +
                ", totalCalories=" + totalCalories +
                ", runningTime='" + runningTime + '\'' +
                ", reportId='" + reportId + '\'' +
                ", lastDistance=" + lastDistance +
                ", lastDuration=" + lastDuration +
                ", lastCalories=" + lastCalories +
                ", sportsType='" + sportsType + '\'' +
                ", exp1='" + exp1 + '\'' +
                ", exp2='" + exp2 + '\'' +
                '}';
    }
}
