/*
 * Adds a device id string to the inherited sports record, with a plain getter and setter and a
 * toString that prints it first, then the inherited fields.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

import com.mivaro.health.database.daoentity.sports.SportsRecordData;

/**
 * 跑步机运动历史记录data
 */
@Keep
public class MachineSportsRecordData2 extends SportsRecordData {
    //跑步机的设备id
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Reads uuid, userId and the other fields directly from SportsRecordData, so they cannot be
     * private there; a null deviceId prints as deviceId='null'.
     */
    @Override
    public String toString() {
        return "MachineSportsRecordData2{" +
                "deviceId='" + deviceId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", userId='" + userId + '\'' +
                ", date='" + date + '\'' +
                ", monthDate=" + monthDate +
                ", runningTime='" + runningTime + '\'' +
                ", runningTimeDate=" + runningTimeDate +
                ", distance='" + distance + '\'' +
                ", totalTime=" + totalTime +
                ", sportType=" + sportType +
                ", calories=" + calories +
                ", trackImg='" + trackImg + '\'' +
                ", report=" + report +
                ", subType=" + subType +
                '}';
    }
}
