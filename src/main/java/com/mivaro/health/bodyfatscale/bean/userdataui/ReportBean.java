/*
 * Holds the values of one body report as strings: body age, skeletal muscle percent, standard
 * weight, fat-free weight, weight, fat and muscle control, and fat, muscle, bone and protein mass.
 * The class is plain getters and setters, with no parsing, validation or link between fields.
 * Unset values stay null.
 */
package com.mivaro.health.bodyfatscale.bean.userdataui;

import android.support.annotation.Keep;

@Keep
public class ReportBean {

    /**
     * Every value below is text as received; a reader that needs a number must parse it and handle
     * null or non-numeric text itself.
     */
    private String bodyAge;
    private String smPercent;
    private String standardWeight;
    private String fatFreeWeight;
    /**
     * The three control values are separate strings; the class never checks fatControl or
     * muscleControl against weightControl.
     */
    private String weightControl;
    private String fatControl;
    private String muscleControl;
    private String fatMass;
    private String muscleMass;
    private String boneMass;
    private String proteinMass;


    /**
     * Getters return the stored reference as it is, so null comes back for any value that was
     * never set.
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
