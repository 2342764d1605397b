/*
 * Detail entry for a user's data screen, built on ReportItemBean.ReportItemDetail. It adds a
 * description, an icon Drawable, and display strings for weight, BMI, fat mass, muscle mass,
 * muscle rate, water rate, visceral fat and a score description. It only stores what callers set,
 * and computes nothing.
 */
package com.mivaro.health.bodyfatscale.bean.userdataui;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

@Keep
public class UserdataDetailBean extends ReportItemBean.ReportItemDetail {
    private String description;
    /**
     * Held by reference: the setter keeps the same Drawable object, so a Drawable passed to
     * several beans is shared among them.
     */
    private Drawable cIcon;
    /**
     * Values are ready-made strings, and none is derived from another; for example, cBMI is not
     * computed from cWeight here.
     */
    private String cWeight;
    private String cBMI;
    private String cFat;  //脂肪量
    private String cMusclet; //肌肉量
    /**
     * Stored separately from cMusclet; nothing keeps the muscle rate consistent with the muscle
     * mass or with cWeight.
     */
    private String cMuscleRate;  //肌肉率
    private String cWaterRate; //水分含量比率
    private String cInerFat; // 内脏脂肪
    /**
     * Text stored as given. It is not linked to any numeric score field.
     */
    private String scoreDescription; //分数描述


    public String getScoreDescription() {
        return scoreDescription;
    }

    public void setScoreDescription(String scoreDescription) {
        this.scoreDescription = scoreDescription;
    }

    public Drawable getcIcon() {
        return cIcon;
    }

    public void setcIcon(Drawable cIcon) {
        this.cIcon = cIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getcWeight() {
        return cWeight;
    }

    public void setcWeight(String cWeight) {
        this.cWeight = cWeight;
    }

    public String getcBMI() {
        return cBMI;
    }

    public void setcBMI(String cBMI) {
        this.cBMI = cBMI;
    }

    public String getcFat() {
        return cFat;
    }

    public void setcFat(String cFat) {
        this.cFat = cFat;
    }

    public String getcMusclet() {
        return cMusclet;
    }

    public void setcMusclet(String cMusclet) {
        this.cMusclet = cMusclet;
    }

    public String getcMuscleRate() {
        return cMuscleRate;
    }

    public void setcMuscleRate(String cMuscleRate) {
        this.cMuscleRate = cMuscleRate;
    }

    public String getcWaterRate() {
        return cWaterRate;
    }

    public void setcWaterRate(String cWaterRate) {
        this.cWaterRate = cWaterRate;
    }

    public String getcInerFat() {
        return cInerFat;
    }

    public void setcInerFat(String cInerFat) {
        this.cInerFat = cInerFat;
    }
}
