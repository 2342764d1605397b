/*
 * Public totals, averages and day counts for steps, distance, consumption and sports time; callers
 * fill them in, since nothing here computes an average.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * 总步数，总里程，总消耗，平均步数，平均里程，平均消耗
 */
@Keep
public class SportCalculateBean {

    public long totalStep;
    public float totalDistance;
    public float totalConsume;
    public long avgStep;
    public float avgDistance;
    public float avgConsume;
    public int dayCount;

    //总运动时长和平均运动时长
    public long totalSportsTime;
    public long avgSportsTime;
    public int sportsDayCount;

    /**
     * Zeroes all ten fields so a reused instance starts empty.
     */
    public void clear() {
        totalStep = 0;
        totalDistance = 0;
        totalConsume = 0;
        avgStep = 0;
        avgDistance = 0;
        avgConsume = 0;
        dayCount = 0;

        totalSportsTime = 0;
        avgSportsTime = 0;
        sportsDayCount = 0;
    }
}
