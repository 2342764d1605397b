/*
 * Carries the extra body-composition values of one scale measurement: body age, skeletal muscle
 * percent, standard weight, fat-free weight, three control values, and fat, muscle, bone and
 * protein mass. Every value is a String that is stored exactly as given, with no parsing, range
 * check or unit attached. Any field that is never set stays null. The field names match ReportBean
 * one for one, but the classes share no type, so values have to be copied between them field by
 * field.
 */
package com.mivaro.health.bodyfatscale.bean.icomonFatScale;

import android.support.annotation.Keep;

@Keep
public class ExtraMeasureDataBean {
    private String bodyAge;  //身体年龄
    private String smPercent; //骨骼肌率
    private String standardWeight; //标准体重
    /**
     * Fat-free weight, kept as text like the others; nothing checks that it parses as a number or
     * agrees with fatMass.
     */
    private String fatFreeWeight;
    private String weightControl; //体重管理根据体重浮动值
    /**
     * No sign, unit or number format is enforced for fatControl or the other control values; each
     * setter stores whatever text it gets.
     */
    private String fatControl;
    private String muscleControl;  //肌肉
    private String fatMass;   //脂肪量
    private String muscleMass; //肌肉量
    private String boneMass; //骨量
    private String proteinMass; //蛋白质量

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
