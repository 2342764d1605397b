/*
 * Wraps one StepHourlyData reference, null until set; the getter returns that same object, so
 * changes through it are shared.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * 每天的步数信息（每隔 5 分钟）
 */
@Keep
public class StepDayExpData {
    private StepHourlyData stepHourlyData;

    public StepHourlyData getStepHourlyData() {
        return stepHourlyData;
    }

    public void setStepHourlyData(StepHourlyData stepHourlyData) {
        this.stepHourlyData = stepHourlyData;
    }

}
