/*
 * Adds the display data for one detail entry to ReportItemBean.ReportItemData: an icon, a
 * description, a score description, and the cWeight, cBMI, cFat, cMusclet, cMuscleRate, cWaterRate
 * and cInerFat values as strings. Every field is null until set.
 */
package com.mivaro.health.devicemanager.bean.userdataui;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

@Keep
public class UserdataDetailBean extends ReportItemBean.ReportItemData {

    private String description;
    /**
     * Unlike the other fields, this holds a Drawable object rather than text. Drawable is neither
     * Serializable nor Parcelable, so it cannot travel with the bean through either mechanism.
     */
    private Drawable cIcon;//检测项目icon
    //算出详细数值
    private String cWeight;
    private String cBMI;
    private String cFat;
    private String cMusclet;
    private String cMuscleRate;
    private String cWaterRate;
    private String cInerFat;
    private String scoreDescription;

    /**
     * The accessors keep the field names verbatim, which gives names such as getcIcon and
     * setcWeight with a lowercase c after get or set.
     */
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
