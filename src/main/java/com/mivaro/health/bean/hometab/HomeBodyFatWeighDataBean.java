/*
 * Extends the stored body-fat and weight record with six string fields, three for values and three
 * for their trends. One object thus carries both the record and text for display. The added fields
 * are plain holders with getters and setters. They start as null and nothing here computes them,
 * so whoever builds the bean must fill them.
 */
package com.mivaro.health.bean.hometab;

import android.support.annotation.Keep;

import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

/**
 * 集合 体重信息数据 和 体脂信息数据，用于首页体重数据的展示
 */
@Keep
public class HomeBodyFatWeighDataBean extends BodyFatWeighDataRecord {
    /**
     * 体重数值
     */
    private String weightValue = null;
    /**
     * 体脂数值
     */
    private String fatValue = null;
    /**
     * 肌肉率数值
     */
    private String muscleValue = null;
    /**
     * 体重趋势数值
     */
    private String weightTrendValue = null;
    /**
     * 体脂趋势数值
     */
    private String fatTrendValue = null;
    /**
     * 肌肉率趋势数值
     */
    private String muscleTrendValue = null;

    /**
     * Calls the record's no-argument constructor. The six added strings stay null until their
     * setters are called.
     */
    public HomeBodyFatWeighDataBean() {
        super();
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public String getFatValue() {
        return fatValue;
    }

    public void setFatValue(String fatValue) {
        this.fatValue = fatValue;
    }

    public String getMuscleValue() {
        return muscleValue;
    }

    public void setMuscleValue(String muscleValue) {
        this.muscleValue = muscleValue;
    }

    public String getWeightTrendValue() {
        return weightTrendValue;
    }

    public void setWeightTrendValue(String weightTrendValue) {
        this.weightTrendValue = weightTrendValue;
    }

    public String getFatTrendValue() {
        return fatTrendValue;
    }

    public void setFatTrendValue(String fatTrendValue) {
        this.fatTrendValue = fatTrendValue;
    }

    public String getMuscleTrendValue() {
        return muscleTrendValue;
    }

    public void setMuscleTrendValue(String muscleTrendValue) {
        this.muscleTrendValue = muscleTrendValue;
    }
}
