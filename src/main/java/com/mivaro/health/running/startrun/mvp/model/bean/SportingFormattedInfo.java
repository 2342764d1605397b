/*
 * Holds the numbers of a running session already turned into display strings, plus an integer
 * progress toward a target distance. It only stores values, and PKRunningFormattedInfo extends it
 * with race fields. Every String field is null until it is set, and targetProgress defaults to 0.
 */
package com.mivaro.health.running.startrun.mvp.model.bean;

import android.support.annotation.Keep;

/**
 * 根据用户原始的跑步信息，结合后续各种逻辑，格式化输出的数据结构
 */
@Keep
public class SportingFormattedInfo
{
    //实时跑步距离
    private String distance;

    //用于展示的平均配速
    private String averagePace;

    //实时跑步消耗的卡路里
    private String calories;

    //当前跑步步数
    private String stepCount;

    //当前跑步累计海拔上升
    private String hikingUp;

    //实时跑步速度
    private String realTimeSpeed;

    //当前海拔
    private String realTimeAltitude;

    //目标跑步距离进度
    private int targetProgress;

    public SportingFormattedInfo()
    {
    }

    /**
     * Parameter order differs from field order: calories, stepCount and hikingUp come before
     * averagePace. Seven parameters are Strings, so passing them in field order still compiles and
     * silently stores, for example, the pace in calories.
     */
    public SportingFormattedInfo(String distance, String calories, String stepCount,
                                 String hikingUp, String averagePace, String realTimeSpeed, String realTimeAltitude,
                                 int targetProgress)
    {
        this.distance = distance;
        this.calories = calories;
        this.stepCount = stepCount;
        this.hikingUp = hikingUp;
        this.averagePace = averagePace;
        this.realTimeSpeed = realTimeSpeed;
        this.realTimeAltitude = realTimeAltitude;
        this.targetProgress = targetProgress;
    }

    public String getDistance()
    {
        return distance;
    }

    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    public String getAveragePace()
    {
        return averagePace;
    }

    public void setAveragePace(String averagePace)
    {
        this.averagePace = averagePace;
    }

    public String getCalories()
    {
        return calories;
    }

    public void setCalories(String calories)
    {
        this.calories = calories;
    }

    public String getStepCount()
    {
        return stepCount;
    }

    public void setStepCount(String stepCount)
    {
        this.stepCount = stepCount;
    }

    public String getHikingUp()
    {
        return hikingUp;
    }

    public void setHikingUp(String hikingUp)
    {
        this.hikingUp = hikingUp;
    }

    public String getRealTimeSpeed()
    {
        return realTimeSpeed;
    }

    public void setRealTimeSpeed(String realTimeSpeed)
    {
        this.realTimeSpeed = realTimeSpeed;
    }

    public String getRealTimeAltitude()
    {
        return realTimeAltitude;
    }

    public void setRealTimeAltitude(String realTimeAltitude)
    {
        this.realTimeAltitude = realTimeAltitude;
    }

    public int getTargetProgress()
    {
        return targetProgress;
    }

    /**
     * Stored as given, with no clamp to any range such as 0 to 100.
     */
    public void setTargetProgress(int targetProgress)
    {
        this.targetProgress = targetProgress;
    }
}
