/*
 * Holds a day's step, distance and calorie figures in three twelve-slot arrays plus last-seen
 * totals and last aligned five-minute values. Getters hand out the live arrays and setters replace
 * them outright, so all state is shared with callers; toString prints array contents.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

import java.util.Arrays;

/**
 * 每天的步数信息
 */
@Keep
public class StepHourlyData {
    /**
     * Each array starts with twelve zeros; nothing here ties the arrays to each other or keeps
     * them at twelve.
     */
    private int[] stepList = new int[12];
    private float[] distanceList = new float[12];
    private float[] calorieList = new float[12];

    private int lastStep;
    private float lastDistance;
    private float lastCalorie;

    private long lastAlign5MTime;
    private int lastAlign5MSteps; //最近五分钟步数
    private float lastAlign5MDistance;
    private float lastAlign5MCalorie;

    /**
     * Returns the internal array itself, so writing stepList[0] = 50 through it changes this
     * object.
     */
    public int[] getStepList() {
        return stepList;
    }

    /**
     * Replaces the array reference with no length or null check; afterwards the length is whatever
     * was passed, and null is kept.
     */
    public void setStepList(int[] stepList) {
        this.stepList = stepList;
    }

    public int getLastStep() {
        return lastStep;
    }

    public void setLastStep(int lastStep) {
        this.lastStep = lastStep;
    }

    public long getLastAlign5MTime() {
        return lastAlign5MTime;
    }

    /**
     * Overwrites the time outright, unlike addLastAlignMinTime below.
     */
    public void setLastAlign5MTime(long lastTimstamp) {
        this.lastAlign5MTime = lastTimstamp;
    }

    /**
     * Adds to the stored time instead of replacing it: a stored 1000 plus an argument of 300000
     * gives 301000.
     */
    public void addLastAlignMinTime(long lastTimestamp) {
        this.lastAlign5MTime += lastTimestamp;
    }

    public int getLastAlign5MSteps() {
        return lastAlign5MSteps;
    }

    public void setLastAlign5MSteps(int lastAlignMinSteps) {
        this.lastAlign5MSteps = lastAlignMinSteps;
    }

    public float[] getDistanceList() {
        return distanceList;
    }

    public void setDistanceList(float[] distanceList) {
        this.distanceList = distanceList;
    }

    public float[] getCalorieList() {
        return calorieList;
    }

    public void setCalorieList(float[] calorieList) {
        this.calorieList = calorieList;
    }

    public float getLastDistance() {
        return lastDistance;
    }

    public void setLastDistance(float lastDistance) {
        this.lastDistance = lastDistance;
    }

    public float getLastCalorie() {
        return lastCalorie;
    }

    public void setLastCalorie(float lastCalorie) {
        this.lastCalorie = lastCalorie;
    }

    public float getLastAlign5MDistance() {
        return lastAlign5MDistance;
    }

    public void setLastAlign5MDistance(float lastAlign5MDistance) {
        this.lastAlign5MDistance = lastAlign5MDistance;
    }

    public float getLastAlign5MCalorie() {
        return lastAlign5MCalorie;
    }

    public void setLastAlign5MCalorie(float lastAlign5MCalorie) {
        this.lastAlign5MCalorie = lastAlign5MCalorie;
    }

    /**
     * Arrays.toString prints each array's values, e.g. [0, 0, ...], and prints null for a null
     * array.
     */
    @Override
    public String toString() {
        return "StepHourlyData{" +
                "stepList=" + Arrays.toString(stepList) +
                ", distanceList=" + Arrays.toString(distanceList) +
                ", calorieList=" + Arrays.toString(calorieList) +
                ", lastStep=" + lastStep +
                ", lastDistance=" + lastDistance +
                ", lastCalorie=" + lastCalorie +
                ", lastAlign5MTime=" + lastAlign5MTime +
                ", lastAlign5MSteps=" + lastAlign5MSteps +
                ", lastAlign5MDistance=" + lastAlign5MDistance +
                ", lastAlign5MCalorie=" + lastAlign5MCalorie +
                '}';
    }
}
