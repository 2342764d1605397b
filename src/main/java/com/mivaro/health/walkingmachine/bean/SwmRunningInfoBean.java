package com.mivaro.health.walkingmachine.bean;

import android.support.annotation.Keep;

/**
 * 类描述：跑步机运动中的实时数据
 */
@Keep
public class SwmRunningInfoBean {
    /** 用户ID */
    private String userId;
    /** 设备ID */
    private String deviceId;
    /** 运动报告ID */
    private String reportId;
    /** WiFi模块MAC */
    private String macId;
    /** 距离(km) */
    private float distance;
    /** 时长(s) */
    private long duration;
    /** 步数 */
    private int stepCount;
    /** 卡路里(kcal) */
    private float calorie;
    /** 实时速度(km/h) */
    private float realTimeSpeed;
    /** 设定速度 */
    private float setSpeed;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getRealTimeSpeed() {
        return realTimeSpeed;
    }

    public void setRealTimeSpeed(float realTimeSpeed) {
        this.realTimeSpeed = realTimeSpeed;
    }

    public float getSetSpeed() {
        return setSpeed;
    }

    public void setSetSpeed(float setSpeed) {
        this.setSpeed = setSpeed;
    }

    @Override
    public String toString() {
        return "SwmRunningInfoBean{" +
                "userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", reportId='" + reportId + '\'' +
                ", macId='" + macId + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", stepCount=" + stepCount +
                ", calorie=" + calorie +
                ", realTimeSpeed=" + realTimeSpeed +
                ", setSpeed=" + setSpeed +
                '}';
    }
}
