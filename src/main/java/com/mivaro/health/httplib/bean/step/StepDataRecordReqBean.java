/*
 * Carries one step record for a request: a movement date, a segment number and the step, calorie
 * and distance totals, plus an identifier, a source code and a device number. Every setter only
 * stores its argument and every getter returns it unchanged.
 */
package com.mivaro.health.httplib.bean.step;

import android.support.annotation.Keep;

@Keep
public class StepDataRecordReqBean {

    /**
     * 当前记录操作的唯一标识
     */
    private String uuid;

    /**
     * 运动日期
     */
    private String movementTime;

    /**
     * 采样的分钟段
     */
    private int segment;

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

    public String getMovementTime() {
        return movementTime;
    }

    public void setMovementTime(String movementTime) {
        this.movementTime = movementTime;
    }

    /**
     * A single int segment replaces the hour and minute split of StepDataRecordHourlyReqBean. No
     * range is enforced, so any int, including negatives, is accepted.
     */
    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
