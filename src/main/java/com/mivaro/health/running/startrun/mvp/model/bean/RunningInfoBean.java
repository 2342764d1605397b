/*
 * Holds the running screen's display values: distance, average pace and calories as strings, and
 * the target completion as an int percentage. They are filled through the four-argument
 * constructor or the setters. PKRunningInfoBean extends it to add comparison fields.
 */
package com.mivaro.health.running.startrun.mvp.model.bean;

import android.support.annotation.Keep;

/**
 * 跑步界面信息 其他model继承此
 */

@Keep
public class RunningInfoBean {

    /**
     * 距离
     */
    private String distance;

    /**
     * 平均配速
     */
    private String averagePace;

    /**
     * 卡路里 消耗
     */
    private String calories;

    /**
     * 目标完成百分比
     */
    private int targetProgress;

    /**
     * Leaves every string null and targetProgress 0. PKRunningInfoBean's implicit constructor
     * relies on this no-arg form.
     */
    public RunningInfoBean(){

    }

    /**
     * Stores the values exactly as given, with no formatting or range check on targetProgress.
     */
    public RunningInfoBean(String distance, String averagePace, String calories, int targetProgress) {
        this.distance = distance;
        this.averagePace = averagePace;
        this.calories = calories;
        this.targetProgress = targetProgress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(String averagePace) {
        this.averagePace = averagePace;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public int getTargetProgress() {
        return targetProgress;
    }

    public void setTargetProgress(int targetProgress) {
        this.targetProgress = targetProgress;
    }
}
