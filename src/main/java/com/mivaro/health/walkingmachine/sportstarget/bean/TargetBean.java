package com.mivaro.health.walkingmachine.sportstarget.bean;

import android.support.annotation.Keep;

/**
 * 类描述：跑步机运动目标，类型 1 距离(km)，2 时间(分钟)，3 卡路里(kcal)
 */
@Keep
public class TargetBean {
    /** 是否已设置目标 */
    private boolean targetSet;
    /** 目标类型 */
    private int targetType;
    /** 目标值 */
    private String targetValue;

    public boolean isTargetSet() {
        return targetSet;
    }

    public void targetSet(boolean targetSet) {
        this.targetSet = targetSet;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    @Override
    public String toString() {
        return "TargetBean{" +
                "targetSet=" + targetSet +
                ", targetType=" + targetType +
                ", targetValue='" + targetValue + '\'' +
                '}';
    }
}
