/*
 * Holds the extra body-composition figures worked out from one fat-scale measurement: body age,
 * muscle rate, standard and fat-free weight, the weight, fat and muscle control values, and fat,
 * muscle, bone and protein mass. Each is a String with a plain getter and setter. Nothing is
 * parsed or validated, so a field is null until its setter runs, and its number format is whatever
 * the caller passed in. @Keep tells the Android shrinker to keep the class and its members, which
 * matters when they are reached by reflection.
 */
package com.mivaro.health.devicemanager.bean.icomonFatScale;

import android.support.annotation.Keep;

/**
 * 身形计算结果分析
 *
 */
@Keep
public class ExtraMeasureDataBean {

    /**
     * 身体年龄
     */
    private String bodyAge;
    /**
     * 肌肉率
     */
    private String smPercent;
    /**
     * 标准体重
     */
    private String standardWeight;
    /**
     * 去脂体重
     */
    private String fatFreeWeight;

    // 减重
    private String weightControl;
    /**
     * 减脂/增脂
     */
    private String fatControl;
    /**
     * 增肌
     */
    private String muscleControl;

    // 身体成分
    /**
     * 脂肪量
     */
    private String fatMass;
    /**
     * 肌肉量
     */
    private String muscleMass;
    /**
     * 骨量
     */
    private String boneMass;
    /**
     * 蛋白质量
     */
    private String proteinMass;

    /**
     * Each getter returns the stored reference unchanged, so callers that display or parse these
     * values must handle null for any field that was never set.
     */
    public String getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(String bodyAge) {
        this.bodyAge = bodyAge;
    }

    public String getSmPercent() {
        return smPercent;
    }

    public void setSmPercent(String smPercent) {
        this.smPercent = smPercent;
    }

    public String getStandardWeight() {
        return standardWeight;
    }

    public void setStandardWeight(String standardWeight) {
        this.standardWeight = standardWeight;
    }

    public String getFatFreeWeight() {
        return fatFreeWeight;
    }

    public void setFatFreeWeight(String fatFreeWeight) {
        this.fatFreeWeight = fatFreeWeight;
    }

    /**
     * The control values are plain strings with no sign rule in this class, so whether a value
     * means a gain or a loss depends entirely on what the producer wrote.
     */
    public String getWeightControl() {
        return weightControl;
    }

    public void setWeightControl(String weightControl) {
        this.weightControl = weightControl;
    }

    public String getFatControl() {
        return fatControl;
    }

    public void setFatControl(String fatControl) {
        this.fatControl = fatControl;
    }

    public String getMuscleControl() {
        return muscleControl;
    }

    public void setMuscleControl(String muscleControl) {
        this.muscleControl = muscleControl;
    }

    public String getFatMass() {
        return fatMass;
    }

    public void setFatMass(String fatMass) {
        this.fatMass = fatMass;
    }

    public String getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(String muscleMass) {
        this.muscleMass = muscleMass;
    }

    public String getBoneMass() {
        return boneMass;
    }

    public void setBoneMass(String boneMass) {
        this.boneMass = boneMass;
    }

    public String getProteinMass() {
        return proteinMass;
    }

    public void setProteinMass(String proteinMass) {
        this.proteinMass = proteinMass;
    }
}
