/*
 * Mutable holder for a sports goal: whether one is set, its type, its value kept as text, and the
 * sport it applies to. It is not Parcelable. Its fields are package-private, so code in the same
 * package can read them without the getters.
 */
package com.mivaro.health.running.bean;

import android.support.annotation.Keep;

/**
 * 运动目标相关bean
 */
@Keep
public class SportsTargetBean {

    /**
     * Defaults to false, so a new instance means that no goal has been set.
     */
    boolean targetHasSet; //是否已设置目标
    int targetType; //运动目标类型
    /**
     * Kept as text, so callers must parse it themselves. It is null until it is set.
     */
    String targetNumber; // 如果targetHasSet为true，则表示运动目标参数。
    int sportsType; // 运动类型

    public boolean isTargetHasSet() {
        return targetHasSet;
    }

    public void setTargetHasSet(boolean targetHasSet) {
        this.targetHasSet = targetHasSet;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetNumber() {
        return targetNumber;
    }

    public void setTargetNumber(String targetNumber) {
        this.targetNumber = targetNumber;
    }

    public int getSportsType() {
        return sportsType;
    }

    public void setSportsType(int sportsType) {
        this.sportsType = sportsType;
    }

    @Override
    public String toString() {
        return "SportsTargetBean{" +
                "targetHasSet=" + targetHasSet +
                ", targetType=" + targetType +
                ", targetNumber='" + targetNumber + '\'' +
                ", sportsType=" + sportsType +
                '}';
    }
}
