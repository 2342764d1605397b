package com.mivaro.health.httplib.bean.step;

/**
 * Steps of one month of a year.
 */
public class StepYearDataInfo {

    private long id;
    private String startDay;
    private String endDay;
    private int num;
    private int daysNum;
    private long stepCount;
    private float stepCountAvg;
    private float distance;
    private float distanceAvg;
    private float calorie;
    private float calorieAvg;
    private long totalTime;
    private float timeAvg;

    public long getId() {
        return id;
    }

    public String getStartDay() {
        return startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public int getNum() {
        return num;
    }

    public int getDaysNum() {
        return daysNum;
    }

    public long getStepCount() {
        return stepCount;
    }

    public float getStepCountAvg() {
        return stepCountAvg;
    }

    public float getDistance() {
        return distance;
    }

    public float getDistanceAvg() {
        return distanceAvg;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getCalorieAvg() {
        return calorieAvg;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public float getTimeAvg() {
        return timeAvg;
    }
}
