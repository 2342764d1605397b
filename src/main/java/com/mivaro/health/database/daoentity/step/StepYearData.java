package com.mivaro.health.database.daoentity.step;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * Steps of one month of a year chart, with the daily averages of that month.
 */
@Keep
public class StepYearData extends StepPeriodData {
    private long stepCountAvg;
    private float distanceAvg;
    private float calorieAvg;
    private long sportsTotalTimeAvg;
    private int dayCount;
    private int sportsDayCount;

    public StepYearData() {
    }

    public StepYearData(Long id, String userId, String ownerId, String deviceId, Date beginTime, Date endTime, long stepCount, float distance, float calorie, long sportsTotalTime, long stepCountAvg, float distanceAvg, float calorieAvg, long sportsTotalTimeAvg, int dayCount, int sportsDayCount) {
        super(id, userId, ownerId, deviceId, beginTime, endTime, stepCount, distance, calorie, sportsTotalTime);
        this.stepCountAvg = stepCountAvg;
        this.distanceAvg = distanceAvg;
        this.calorieAvg = calorieAvg;
        this.sportsTotalTimeAvg = sportsTotalTimeAvg;
        this.dayCount = dayCount;
        this.sportsDayCount = sportsDayCount;
    }

    public long getStepCountAvg() {
        return this.stepCountAvg;
    }

    public void setStepCountAvg(long stepCountAvg) {
        this.stepCountAvg = stepCountAvg;
    }

    public float getDistanceAvg() {
        return this.distanceAvg;
    }

    public void setDistanceAvg(float distanceAvg) {
        this.distanceAvg = distanceAvg;
    }

    public float getCalorieAvg() {
        return this.calorieAvg;
    }

    public void setCalorieAvg(float calorieAvg) {
        this.calorieAvg = calorieAvg;
    }

    public long getSportsTotalTimeAvg() {
        return this.sportsTotalTimeAvg;
    }

    public void setSportsTotalTimeAvg(long sportsTotalTimeAvg) {
        this.sportsTotalTimeAvg = sportsTotalTimeAvg;
    }

    public int getDayCount() {
        return this.dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getSportsDayCount() {
        return this.sportsDayCount;
    }

    public void setSportsDayCount(int sportsDayCount) {
        this.sportsDayCount = sportsDayCount;
    }
}
