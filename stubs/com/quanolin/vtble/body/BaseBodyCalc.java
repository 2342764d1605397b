package com.quanolin.vtble.body;

import com.quanolin.vtble.Scale.ScaleInfo;
import com.quanolin.vtble.Scale.ScaleUserInfo;

/**
 * Stand-in for the body-composition calculator base of the VT scale SDK com.quanolin.vtble (not
 * served by any registry). measure() takes one weighing; getScaleInfo() then collects the values
 * the subclass reports, as far as the error code allows (0 all, 4008/4009 weight and BMI,
 * otherwise weight only).
 */
public abstract class BaseBodyCalc {

    protected ScaleUserInfo userInfo;
    protected ScaleInfo scaleInfo;
    protected double weight;
    protected double impedance;

    public BaseBodyCalc measure(ScaleUserInfo userInfo, double weight, double impedance) {
        this.userInfo = userInfo;
        this.weight = weight;
        this.impedance = impedance;
        scaleInfo = new ScaleInfo();
        scaleInfo.setErrorCode(userInfo.isInvalid() ? 4013 : 0);
        return this;
    }

    public ScaleInfo getScaleInfo() {
        ScaleInfo info = scaleInfo;
        info.weight = weight;
        int code = info.getErrorCode();
        if (code == 0 || code == 4008 || code == 4009) {
            info.bmi = getBmi();
        }
        if (code != 0) {
            return info;
        }
        info.fatRate = getFatRate();
        info.muscleRate = getMuscleRate();
        info.waterRate = getWaterRate();
        info.proteinRate = getProteinRate();
        info.boneMass = getBoneMass();
        info.skeletalMuscle = getSkeletalMuscle();
        info.subcutaneousFat = getSubcutaneousFat();
        info.bodyRating = getBodyRating();
        info.bmr = getBmr();
        info.fatFreeMass = getFatFreeMass();
        info.score = getScore();
        info.bodyAge = getBodyAge();
        info.idealWeight = getIdealWeight();
        info.obesityLevel = getObesityLevel();
        info.bodyShape = getBodyShape();
        return info;
    }

    protected abstract double getMuscleRate();

    protected abstract double[] getLimbMuscle();

    protected abstract double[] getLimbFat();

    protected abstract double[] getSegmentWater();

    protected abstract double[] getSegmentFat();

    protected abstract double[] getSegmentBone();

    protected abstract double[] getSegmentProtein();

    protected abstract double[] getSegmentMass();

    protected abstract double[] getSegmentMuscle();

    protected abstract double[] getLimbWater();

    protected abstract double[] getLimbBone();

    protected abstract Range getDefaultRange();

    public abstract double getBmr();

    protected abstract double getFatRate();

    protected abstract double getBoneMass();

    protected abstract double getUnsetValue();

    protected abstract double getWaterRate();

    protected abstract double getProteinRate();

    protected abstract double getBmi();

    protected abstract double getSkeletalMuscle();

    protected abstract int getScore();

    protected abstract int getBodyAge();

    protected abstract int getIdealWeight();

    protected abstract ScaleInfo.ObesityLevel getObesityLevel();

    protected abstract double getBodyRating();

    protected abstract double getSubcutaneousFat();

    protected abstract double getBodyBalance();

    protected abstract double getCalorie();

    protected abstract double getFatFreeMass();

    protected abstract ScaleInfo.BodyShape getBodyShape();

    protected abstract int getFitnessLevel();
}
