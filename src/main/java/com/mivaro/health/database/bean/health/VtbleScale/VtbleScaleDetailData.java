/*
 * Holds one set of scale readings as plain data. Each reading is a String, many have a
 * List<String> companion ending in Range, and three fields hold objects of other types
 * (VtbleScaleUserInfo, VtbleScaleDeviceInfo, VtbleScaleBurnFatRate). Nothing here is computed,
 * parsed or checked: every getter returns the stored reference and every setter replaces it, so
 * each field stays null until it is set. With no explicit constructor, the class has the implicit
 * public no-argument one, which together with @Keep lets a reflection-based mapper create it and
 * match fields by name.
 */
package com.mivaro.health.database.bean.health.VtbleScale;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class VtbleScaleDetailData {

    /**
     * Held by reference only. setUser stores the caller's object and getUser returns it, so edits
     * made through either handle show up in both.
     */
    private VtbleScaleUserInfo user;
    /**
     * Readings are kept as text, not numbers, so any arithmetic or comparison needs parsing first.
     * For example, "21.5" and "21.50" are unequal as Strings though equal once parsed, and a
     * non-numeric value is stored without complaint.
     */
    private String ageOfBody;
    private String bmi;
    private String bmr;
    private String bodyShape;
    private String desirableWeight;
    /**
     * Held by reference in the same way as user; a null deviceInfo is allowed and is returned as
     * null.
     */
    private VtbleScaleDeviceInfo deviceInfo;
    private String fatFreeBodyWeight;
    private String fatToControl;
    private String idealWeight;
    private String levelOfVisceralFat;
    private String muscleToControl;
    private String obesityLevel;
    /**
     * Typed as VtbleScaleBurnFatRate rather than String, so unlike its neighbours it is a nested
     * object, null until set.
     */
    private VtbleScaleBurnFatRate rateOfBurnFat;
    private String ratioOfFat;
    private String ratioOfMuscle;
    private String ratioOfProtein;
    private String ratioOfSkeletalMuscle;
    private String ratioOfSubcutaneousFat;
    private String ratioOfWater;
    private String score;
    /**
     * sn is stored and returned as given; nothing in this class reads, trims or checks it.
     */
    private String sn;
    private String stateOfNutrition;
    private String weight;
    private String weightOfBone;
    private String weightOfFat;
    private String weightOfMuscle;
    private String weightOfProtein;
    private String weightOfSkeletalMuscle;
    private String weightOfWater;
    private String weightToControl;
    /**
     * The Range lists carry no length or order rule here. Code that reads bounds as get(0) and
     * get(1) would throw IndexOutOfBoundsException on a one-element list and NullPointerException
     * when the field was never set.
     */
    private List<String> ageOfBodyRange;
    private List<String> bmiRange;
    /**
     * bmiWHORange and bmiRange are separate fields with separate accessors, so setting one never
     * fills or clears the other; weightWHORange stands beside weightRange in the same way.
     */
    private List<String> bmiWHORange;
    private List<String> bmrRange;
    private List<String> levelOfVisceralFatRange;
    /**
     * With no access modifier this field is package-private, so code in the same package can read
     * or assign it directly without going through getRatioOfFatRange or setRatioOfFatRange.
     */
    List<String> ratioOfFatRange;
    private List<String> ratioOfMuscleRange;
    private List<String> ratioOfProteinRange;
    private List<String> ratioOfSkeletalMuscleRange;
    private List<String> ratioOfSubcutaneousFatRange;
    private List<String> ratioOfWaterRange;
    private List<String> weightRange;
    private List<String> weightOfBoneRange;
    private List<String> weightOfFatRange;
    private List<String> weightOfMuscleRange;
    private List<String> weightOfProteinRange;
    private List<String> weightOfSkeletalMuscleRange;
    private List<String> weightOfWaterRange;
    private List<String> weightWHORange;

    /**
     * The limb fields for the left and right legs and arms each hold one String and, unlike many
     * fields above, have no Range list.
     */
    private String leftLegImp;
    private String leftLegRatioOfFat;
    private String leftLegRatioOfMuscle;
    private String rightLegImp;
    private String rightLegRatioOfFat;
    private String rightLegRatioOfMuscle;
    private String leftArmImp;
    private String leftArmRatioOfFat;
    private String leftArmRatioOfMuscle;
    private String rightArmImp;
    private String rightArmRatioOfFat;
    private String rightArmRatioOfMuscle;

    public VtbleScaleUserInfo getUser() {
        return user;
    }

    public void setUser(VtbleScaleUserInfo user) {
        this.user = user;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes what this
     * object holds.
     */
    public List<String> getWeightOfSkeletalMuscleRange() {
        return weightOfSkeletalMuscleRange;
    }

    /**
     * Stores the caller's list as is. Passing null clears the field, and the caller still shares
     * the stored list afterwards.
     */
    public void setWeightOfSkeletalMuscleRange(List<String> weightOfSkeletalMuscleRange) {
        this.weightOfSkeletalMuscleRange = weightOfSkeletalMuscleRange;
    }

    public String getAgeOfBody() {
        return ageOfBody;
    }

    /**
     * Accepts any string, including empty or null; no trimming is done and nothing checks the
     * value against ageOfBodyRange.
     */
    public void setAgeOfBody(String ageOfBody) {
        this.ageOfBody = ageOfBody;
    }

    public List<String> getAgeOfBodyRange() {
        return ageOfBodyRange;
    }

    public void setAgeOfBodyRange(List<String> ageOfBodyRange) {
        this.ageOfBodyRange = ageOfBodyRange;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public List<String> getBmiRange() {
        return bmiRange;
    }

    /**
     * Replaces the whole list reference rather than merging it with the previous list.
     */
    public void setBmiRange(List<String> bmiRange) {
        this.bmiRange = bmiRange;
    }


    public List<String> getBmiWHORange() {
        return bmiWHORange;
    }

    public void setBmiWHORange(List<String> bmiWHORange) {
        this.bmiWHORange = bmiWHORange;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public List<String> getBmrRange() {
        return bmrRange;
    }

    public void setBmrRange(List<String> bmrRange) {
        this.bmrRange = bmrRange;
    }

    public String getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(String bodyShape) {
        this.bodyShape = bodyShape;
    }

    public String getDesirableWeight() {
        return desirableWeight;
    }

    public void setDesirableWeight(String desirableWeight) {
        this.desirableWeight = desirableWeight;
    }

    public VtbleScaleDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Replacing deviceInfo swaps the reference and leaves the old object unaltered.
     */
    public void setDeviceInfo(VtbleScaleDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getFatFreeBodyWeight() {
        return fatFreeBodyWeight;
    }

    public void setFatFreeBodyWeight(String fatFreeBodyWeight) {
        this.fatFreeBodyWeight = fatFreeBodyWeight;
    }

    public String getFatToControl() {
        return fatToControl;
    }

    /**
     * fatToControl, like muscleToControl and weightToControl, is a single String with no Range
     * list.
     */
    public void setFatToControl(String fatToControl) {
        this.fatToControl = fatToControl;
    }

    public String getIdealWeight() {
        return idealWeight;
    }

    public void setIdealWeight(String idealWeight) {
        this.idealWeight = idealWeight;
    }

    public String getLevelOfVisceralFat() {
        return levelOfVisceralFat;
    }

    public void setLevelOfVisceralFat(String levelOfVisceralFat) {
        this.levelOfVisceralFat = levelOfVisceralFat;
    }

    public List<String> getLevelOfVisceralFatRange() {
        return levelOfVisceralFatRange;
    }

    public void setLevelOfVisceralFatRange(List<String> levelOfVisceralFatRange) {
        this.levelOfVisceralFatRange = levelOfVisceralFatRange;
    }

    public String getMuscleToControl() {
        return muscleToControl;
    }

    public void setMuscleToControl(String muscleToControl) {
        this.muscleToControl = muscleToControl;
    }

    public String getObesityLevel() {
        return obesityLevel;
    }

    public void setObesityLevel(String obesityLevel) {
        this.obesityLevel = obesityLevel;
    }

    /**
     * Returns the nested object itself, so a caller can change its contents without calling
     * setRateOfBurnFat.
     */
    public VtbleScaleBurnFatRate getRateOfBurnFat() {
        return rateOfBurnFat;
    }

    public void setRateOfBurnFat(VtbleScaleBurnFatRate rateOfBurnFat) {
        this.rateOfBurnFat = rateOfBurnFat;
    }

    public String getRatioOfFat() {
        return ratioOfFat;
    }

    public void setRatioOfFat(String ratioOfFat) {
        this.ratioOfFat = ratioOfFat;
    }

    /**
     * Reads the package-private field, which is the same list that same-package code may have
     * assigned directly.
     */
    public List<String> getRatioOfFatRange() {
        return ratioOfFatRange;
    }

    public void setRatioOfFatRange(List<String> ratioOfFatRange) {
        this.ratioOfFatRange = ratioOfFatRange;
    }

    public String getRatioOfMuscle() {
        return ratioOfMuscle;
    }

    public void setRatioOfMuscle(String ratioOfMuscle) {
        this.ratioOfMuscle = ratioOfMuscle;
    }

    public List<String> getRatioOfMuscleRange() {
        return ratioOfMuscleRange;
    }

    public void setRatioOfMuscleRange(List<String> ratioOfMuscleRange) {
        this.ratioOfMuscleRange = ratioOfMuscleRange;
    }

    public String getRatioOfProtein() {
        return ratioOfProtein;
    }

    public void setRatioOfProtein(String ratioOfProtein) {
        this.ratioOfProtein = ratioOfProtein;
    }

    public List<String> getRatioOfProteinRange() {
        return ratioOfProteinRange;
    }

    public void setRatioOfProteinRange(List<String> ratioOfProteinRange) {
        this.ratioOfProteinRange = ratioOfProteinRange;
    }

    public String getRatioOfSkeletalMuscle() {
        return ratioOfSkeletalMuscle;
    }

    public void setRatioOfSkeletalMuscle(String ratioOfSkeletalMuscle) {
        this.ratioOfSkeletalMuscle = ratioOfSkeletalMuscle;
    }

    public List<String> getRatioOfSkeletalMuscleRange() {
        return ratioOfSkeletalMuscleRange;
    }

    public void setRatioOfSkeletalMuscleRange(List<String> ratioOfSkeletalMuscleRange) {
        this.ratioOfSkeletalMuscleRange = ratioOfSkeletalMuscleRange;
    }

    public String getRatioOfSubcutaneousFat() {
        return ratioOfSubcutaneousFat;
    }

    public void setRatioOfSubcutaneousFat(String ratioOfSubcutaneousFat) {
        this.ratioOfSubcutaneousFat = ratioOfSubcutaneousFat;
    }

    public List<String> getRatioOfSubcutaneousFatRange() {
        return ratioOfSubcutaneousFatRange;
    }

    public void setRatioOfSubcutaneousFatRange(List<String> ratioOfSubcutaneousFatRange) {
        this.ratioOfSubcutaneousFatRange = ratioOfSubcutaneousFatRange;
    }

    /**
     * ratioOfWater and weightOfWater are independent fields; nothing here checks that they agree
     * with weight.
     */
    public String getRatioOfWater() {
        return ratioOfWater;
    }

    public void setRatioOfWater(String ratioOfWater) {
        this.ratioOfWater = ratioOfWater;
    }

    public List<String> getRatioOfWaterRange() {
        return ratioOfWaterRange;
    }

    public void setRatioOfWaterRange(List<String> ratioOfWaterRange) {
        this.ratioOfWaterRange = ratioOfWaterRange;
    }

    /**
     * score is text, so comparing two scores as Strings goes character by character and puts "9"
     * after "10".
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSn() {
        return sn;
    }

    /**
     * Stores sn unchanged; null is accepted.
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStateOfNutrition() {
        return stateOfNutrition;
    }

    public void setStateOfNutrition(String stateOfNutrition) {
        this.stateOfNutrition = stateOfNutrition;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * No unit or format is attached to weight here; getWeight returns whatever string the caller
     * passed, unchanged.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * weightRange and weightWHORange may hold different lists; nothing keeps them aligned.
     */
    public List<String> getWeightRange() {
        return weightRange;
    }

    public void setWeightRange(List<String> weightRange) {
        this.weightRange = weightRange;
    }

    public String getWeightOfBone() {
        return weightOfBone;
    }

    public void setWeightOfBone(String weightOfBone) {
        this.weightOfBone = weightOfBone;
    }

    public List<String> getWeightOfBoneRange() {
        return weightOfBoneRange;
    }

    public void setWeightOfBoneRange(List<String> weightOfBoneRange) {
        this.weightOfBoneRange = weightOfBoneRange;
    }

    public String getWeightOfFat() {
        return weightOfFat;
    }

    public void setWeightOfFat(String weightOfFat) {
        this.weightOfFat = weightOfFat;
    }

    public List<String> getWeightOfFatRange() {
        return weightOfFatRange;
    }

    public void setWeightOfFatRange(List<String> weightOfFatRange) {
        this.weightOfFatRange = weightOfFatRange;
    }

    /**
     * weightOfMuscle and ratioOfMuscle are stored independently; this class never derives one from
     * the other or from weight.
     */
    public String getWeightOfMuscle() {
        return weightOfMuscle;
    }

    public void setWeightOfMuscle(String weightOfMuscle) {
        this.weightOfMuscle = weightOfMuscle;
    }

    public List<String> getWeightOfMuscleRange() {
        return weightOfMuscleRange;
    }

    public void setWeightOfMuscleRange(List<String> weightOfMuscleRange) {
        this.weightOfMuscleRange = weightOfMuscleRange;
    }

    public String getWeightOfProtein() {
        return weightOfProtein;
    }

    public void setWeightOfProtein(String weightOfProtein) {
        this.weightOfProtein = weightOfProtein;
    }

    public List<String> getWeightOfProteinRange() {
        return weightOfProteinRange;
    }

    public void setWeightOfProteinRange(List<String> weightOfProteinRange) {
        this.weightOfProteinRange = weightOfProteinRange;
    }

    public String getWeightOfSkeletalMuscle() {
        return weightOfSkeletalMuscle;
    }

    /**
     * The range accessors for weightOfSkeletalMuscle sit near the top of the class, not beside
     * this pair.
     */
    public void setWeightOfSkeletalMuscle(String weightOfSkeletalMuscle) {
        this.weightOfSkeletalMuscle = weightOfSkeletalMuscle;
    }

    public String getWeightOfWater() {
        return weightOfWater;
    }

    public void setWeightOfWater(String weightOfWater) {
        this.weightOfWater = weightOfWater;
    }

    public List<String> getWeightOfWaterRange() {
        return weightOfWaterRange;
    }

    public void setWeightOfWaterRange(List<String> weightOfWaterRange) {
        this.weightOfWaterRange = weightOfWaterRange;
    }

    public String getWeightToControl() {
        return weightToControl;
    }

    public void setWeightToControl(String weightToControl) {
        this.weightToControl = weightToControl;
    }

    public List<String> getWeightWHORange() {
        return weightWHORange;
    }

    public void setWeightWHORange(List<String> weightWHORange) {
        this.weightWHORange = weightWHORange;
    }

    /**
     * Each limb getter returns null until its setter runs; no default such as "0" or an empty
     * string is filled in.
     */
    public String getLeftLegImp() {
        return leftLegImp;
    }

    public void setLeftLegImp(String leftLegImp) {
        this.leftLegImp = leftLegImp;
    }

    public String getLeftLegRatioOfFat() {
        return leftLegRatioOfFat;
    }

    public void setLeftLegRatioOfFat(String leftLegRatioOfFat) {
        this.leftLegRatioOfFat = leftLegRatioOfFat;
    }

    public String getLeftLegRatioOfMuscle() {
        return leftLegRatioOfMuscle;
    }

    public void setLeftLegRatioOfMuscle(String leftLegRatioOfMuscle) {
        this.leftLegRatioOfMuscle = leftLegRatioOfMuscle;
    }

    public String getRightLegImp() {
        return rightLegImp;
    }

    public void setRightLegImp(String rightLegImp) {
        this.rightLegImp = rightLegImp;
    }

    public String getRightLegRatioOfFat() {
        return rightLegRatioOfFat;
    }

    public void setRightLegRatioOfFat(String rightLegRatioOfFat) {
        this.rightLegRatioOfFat = rightLegRatioOfFat;
    }

    public String getRightLegRatioOfMuscle() {
        return rightLegRatioOfMuscle;
    }

    public void setRightLegRatioOfMuscle(String rightLegRatioOfMuscle) {
        this.rightLegRatioOfMuscle = rightLegRatioOfMuscle;
    }

    public String getLeftArmImp() {
        return leftArmImp;
    }

    public void setLeftArmImp(String leftArmImp) {
        this.leftArmImp = leftArmImp;
    }

    public String getLeftArmRatioOfFat() {
        return leftArmRatioOfFat;
    }

    public void setLeftArmRatioOfFat(String leftArmRatioOfFat) {
        this.leftArmRatioOfFat = leftArmRatioOfFat;
    }

    public String getLeftArmRatioOfMuscle() {
        return leftArmRatioOfMuscle;
    }

    public void setLeftArmRatioOfMuscle(String leftArmRatioOfMuscle) {
        this.leftArmRatioOfMuscle = leftArmRatioOfMuscle;
    }

    public String getRightArmImp() {
        return rightArmImp;
    }

    /**
     * The right-side setters write only their own field; nothing copies a value to the matching
     * left-side field.
     */
    public void setRightArmImp(String rightArmImp) {
        this.rightArmImp = rightArmImp;
    }

    public String getRightArmRatioOfFat() {
        return rightArmRatioOfFat;
    }

    public void setRightArmRatioOfFat(String rightArmRatioOfFat) {
        this.rightArmRatioOfFat = rightArmRatioOfFat;
    }

    public String getRightArmRatioOfMuscle() {
        return rightArmRatioOfMuscle;
    }

    /**
     * Last accessor pair; nothing in the class reads the limb values back to fill or check any
     * other field.
     */
    public void setRightArmRatioOfMuscle(String rightArmRatioOfMuscle) {
        this.rightArmRatioOfMuscle = rightArmRatioOfMuscle;
    }

}
