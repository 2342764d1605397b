package com.mivaro.health.database.daoentity.step;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * Steps of one month of a year chart, with the daily averages of that month.
 */
@Keep
public class StepYearData extends StepPeriodData {
    private float stepCountAvg;
    private float distanceAvg;
    private float calorieAvg;
    private float sportsTotalTimeAvg;
    private int dayCount;
    private int sportsDayCount;

    public StepYearData() {
    }

    public StepYearData(Long id, String userId, String ownerId, String deviceId, Date beginTime, Date endTime, long stepCount, float distance, float calorie, long sportsTotalTime, float stepCountAvg, float distanceAvg, float calorieAvg, float sportsTotalTimeAvg, int dayCount, int sportsDayCount) {
        super(id, userId, ownerId, deviceId, beginTime, endTime, stepCount, distance, calorie, sportsTotalTime);
        this.stepCountAvg = stepCountAvg;
        this.distanceAvg = distanceAvg;
        this.calorieAvg = calorieAvg;
        this.sportsTotalTimeAvg = sportsTotalTimeAvg;
        this.dayCount = dayCount;
        this.sportsDayCount = sportsDayCount;
    }

    public float getStepCountAvg() {
        return this.stepCountAvg;
    }

    public void setStepCountAvg(float stepCountAvg) {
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

    public float getSportsTotalTimeAvg() {
        return this.sportsTotalTimeAvg;
    }

    public void setSportsTotalTimeAvg(float sportsTotalTimeAvg) {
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
