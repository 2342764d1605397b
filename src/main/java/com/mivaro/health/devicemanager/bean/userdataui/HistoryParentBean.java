/*
 * Carries one history-list header row on top of HistroyBaseBean: the weight and fat-mass labels,
 * their values as display strings, and a daytime flag.
 */
package com.mivaro.health.devicemanager.bean.userdataui;

import android.support.annotation.Keep;

@Keep
public class HistoryParentBean extends HistroyBaseBean {
    private String weightName;//体重名称
    private String fatName;//脂肪量名称
    private String weightNum;//体重数值
    private String fatNum;//脂肪量数值
    private boolean isDaytime;//是否是白天

    /**
     * Under the bean naming rule for booleans (isX and setX), accessor-based tools see a property
     * named daytime, while the field itself is named isDaytime.
     */
    public boolean isDaytime() {
        return isDaytime;
    }

    public void setDaytime(boolean daytime) {
        isDaytime = daytime;
    }

    public String getWeightName() {
        return weightName;
    }

    public void setWeightName(String weightName) {
        this.weightName = weightName;
    }

    public String getFatName() {
        return fatName;
    }

    public void setFatName(String fatName) {
        this.fatName = fatName;
    }

    public String getWeightNum() {
        return weightNum;
    }

    public void setWeightNum(String weightNum) {
        this.weightNum = weightNum;
    }

    public String getFatNum() {
        return fatNum;
    }

    public void setFatNum(String fatNum) {
        this.fatNum = fatNum;
    }
}
