/*
 * Carries five aggregate values for display, two int counts and three doubles, with plain
 * accessors and a toString that joins them into one line. @Keep stops code shrinking from removing
 * or renaming the class.
 */
package com.mivaro.health.database.bean.sports;

import android.support.annotation.Keep;

@Keep
public class NearbySportsStatisticsUIDataBean {

    private int  totalRecord;
    private int  totalTime;
    private double calorie;
    private double distance;
    private double totalHikingHeight;

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTotalHikingHeight() {
        return totalHikingHeight;
    }

    public void setTotalHikingHeight(double totalHikingHeight) {
        this.totalHikingHeight = totalHikingHeight;
    }

    @Override
    public String toString() {
        // Pairs are joined by bare commas with no space, and doubles print in Java's default form,
        // e.g. totalRecord = 3,totalTime = 120,calorie = 45.5,distance = 2.0,totalHikingHeight =
        // 0.0.
        return "totalRecord = "+totalRecord + ","
                + "totalTime = "+totalTime + ","
                + "calorie = "+calorie + ","
                + "distance = "+distance + ","
                + "totalHikingHeight = "+totalHikingHeight;
    }
}
