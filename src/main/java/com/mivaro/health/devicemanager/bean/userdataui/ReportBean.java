/*
 * Holds the same eleven String fields as ExtraMeasureDataBean (body age, muscle rate, standard and
 * fat-free weight, the three control values and the four masses) for the user-data report screens.
 * The two classes share no supertype, so moving data between them means copying each field through
 * its getter and setter. A field added to one must be added to the other by hand to keep them in
 * step. Values are stored unchecked, and an unset field stays null. @Keep stops the shrinker from
 * removing or renaming the members.
 */
package com.mivaro.health.devicemanager.bean.userdataui;

import android.support.annotation.Keep;

@Keep
public class ReportBean {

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
     * Every accessor reads or writes its field directly, and this class never converts between the
     * string values and numbers, so formatting and parsing belong to the caller.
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
