/*
 * Holds one hour's worth of step, calorie and distance figures for a request. The hour is split
 * into a minute segment, a start time and a sampling interval in seconds. Callers fill it through
 * the setters, which only assign, and read it back through the getters. toString prints every
 * field in declaration order.
 */
package com.mivaro.health.httplib.bean.step;

import android.support.annotation.Keep;

@Keep
public class StepDataRecordHourlyReqBean {
    /**
     * 当前记录操作的唯一标识
     */
    private String uuid;

    /**
     * 运动日期
     */
    private String movementTime;

    /**
     * 采样的小时段
     */
    private int hourSegment;

    /**
     * 采样数据组成员有效时长的分钟段
     */
    private int minuteSegment;

    /**
     * 时段的开始时间
     */
    private String startTime;

    /**
     * 数据采样间隔时间，单位为秒
     */
    private int secondInterval;

    /**
     * 步数总量
     */
    private long stepCount;

    /**
     * 消耗卡路里
     */
    private float calorie;

    /**
     * 总距离
     */
    private float distance;

    /**
     * 数据来源
     */
    private int frSource;

    /**
     * 用户设备号
     */
    private String userDeviceId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMovementTime() {
        return movementTime;
    }

    public void setMovementTime(String movementTime) {
        this.movementTime = movementTime;
    }

    public int getHourSegment() {
        return hourSegment;
    }

    public void setHourSegment(int hourSegment) {
        this.hourSegment = hourSegment;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * No relation between secondInterval, hourSegment and minuteSegment is checked here. An unset
     * int reads back as 0, which a reader cannot tell from a real zero.
     */
    public int getSecondInterval() {
        return secondInterval;
    }

    public void setSecondInterval(int secondInterval) {
        this.secondInterval = secondInterval;
    }

    /**
     * Step count is a long while calorie and distance are float, so large step totals stay exact
     * but the float figures keep only about seven significant digits.
     */
    public long getStepCount() {
        return stepCount;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getFrSource() {
        return frSource;
    }

    public void setFrSource(int frSource) {
        this.frSource = frSource;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public int getMinuteSegment() {
        return minuteSegment;
    }

    public void setMinuteSegment(int minuteSegment) {
        this.minuteSegment = minuteSegment;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null one prints as text, so an unset
        // uuid shows as uuid='null'. Numeric fields print unquoted, with floats in Java's default
        // form such as calorie=0.0.
        return "StepDataRecordHourlyReqBean{" +
                "uuid='" + uuid + '\'' +
                ", movementTime='" + movementTime + '\'' +
                ", hourSegment=" + hourSegment +
                ", minuteSegment=" + minuteSegment +
                ", startTime='" + startTime + '\'' +
                ", secondInterval=" + secondInterval +
                ", stepCount=" + stepCount +
                ", calorie=" + calorie +
                ", distance=" + distance +
                ", frSource=" + frSource +
                ", userDeviceId='" + userDeviceId + '\'' +
                '}';
    }
}
