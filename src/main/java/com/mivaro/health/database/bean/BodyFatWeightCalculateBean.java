/*
 * Holds weight, body-fat and muscle averages with their counts in public fields that callers read
 * and write directly; nothing here computes the averages.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * 体脂 体重 肌肉率近一个月和近一年的平均值
 */
@Keep
public class BodyFatWeightCalculateBean {

    public float averageWeight; //平均体重
    public float averageFat; //体脂平均脂肪
    public float averageMuscle; //肌肉率平均脂肪

    public long weightCount;
    public long fatCount;
    public long muscleCount;

    public int weightDayCount; //体重天数 （用来计算平均值）
    public int pbfDayCount; //体脂天数 （用来计算平均值）
    public int musrDayCount; //肌肉率天数 （用来计算平均值）

    /**
     * Zeroes all nine fields so a reused instance starts empty.
     */
    public void clear() {
        averageWeight = 0;
        averageFat = 0;
        averageMuscle = 0;

        weightCount = 0;
        fatCount = 0;
        muscleCount = 0;

        weightDayCount = 0;
        pbfDayCount = 0;
        musrDayCount = 0;
    }
}
