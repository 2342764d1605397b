/*
 * Parcelable base holding the three ids that history records share. Its constructors are
 * protected, so only subclasses and the Creator build instances.
 */
package com.mivaro.health.walkingmachine.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * 类描述：跑步机历史数据统一父类
 */
@Keep
public class SwmHistoryBean implements Parcelable{
    /** 用户ID */
    protected String userId;
    /** 历史锻炼ID */
    protected String uuid;
    /** 设备ID */
    protected String deviceId;

    protected SwmHistoryBean() {
    }

    /**
     * Reads userId, uuid and deviceId in the same order writeToParcel writes them. A subclass that
     * adds fields should call super(in) and super.writeToParcel first, so these three stay at the
     * front.
     */
    protected SwmHistoryBean(Parcel in) {
        userId = in.readString();
        uuid = in.readString();
        deviceId = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(uuid);
        dest.writeString(deviceId);
    }

    /**
     * Always builds a plain SwmHistoryBean, so a subclass with its own fields needs its own
     * CREATOR to be rebuilt as that type.
     */
    public static final Creator<SwmHistoryBean> CREATOR = new Creator<SwmHistoryBean>() {
        @Override
        public SwmHistoryBean createFromParcel(Parcel in) {
            return new SwmHistoryBean(in);
        }

        @Override
        public SwmHistoryBean[] newArray(int size) {
            return new SwmHistoryBean[size];
        }
    };
}
