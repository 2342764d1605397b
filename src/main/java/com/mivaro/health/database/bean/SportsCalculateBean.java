/*
 * Public totals, averages and a day count for distance, consumption, sports time and hiking
 * height; callers assign every value, as nothing here computes averages.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * 总里程，总消耗，平均里程，平均消耗
 */
@Keep
public class SportsCalculateBean {

    public float totalDistance;
    public float totalConsume;
    public float avgConsume;
    public float avgDistance;
    public int sportsDayCount;

    //总运动时长和平均运动时长
    public long totalSportsTime;
    public long avgSportsTime;
    //户外徒步总爬升高度和平均每次爬升高度
    public double totalHikingHeight;
    public double avgHikingHeight;

    /**
     * Zeroes all nine fields, hiking heights included, for reuse.
     */
    public void clear() {
        totalDistance = 0;
        totalConsume = 0;
        avgConsume = 0;
        avgDistance = 0;
        totalSportsTime = 0;
        avgSportsTime = 0;
        sportsDayCount = 0;

        totalHikingHeight = 0;
        avgHikingHeight = 0;
    }
}
