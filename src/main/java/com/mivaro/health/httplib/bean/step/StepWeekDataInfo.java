package com.mivaro.health.httplib.bean.step;

/**
 * Steps of one day of a week.
 */
public class StepWeekDataInfo {

    private long id;
    private String movementDay;
    private long stepCount;
    private float distance;
    private float calorie;
    private long totalTime;

    public long getId() {
        return id;
    }

    public String getMovementDay() {
        return movementDay;
    }

    public long getStepCount() {
        return stepCount;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalorie() {
        return calorie;
    }

    public long getTotalTime() {
        return totalTime;
    }
}
