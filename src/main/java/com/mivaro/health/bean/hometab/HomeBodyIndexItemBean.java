package com.mivaro.health.bean.hometab;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.ui.homeadjust.bean.CardBean;

import java.util.Date;

/**
 * Home-tab body data card (weight, body fat, muscle) of one scale owner: the latest value, its time
 * and trend, and the scale it came from. CardBean's parcel data comes first, then these fields, in
 * the same order on both sides.
 */
@Keep
public class HomeBodyIndexItemBean extends CardBean {

    private String uuid;
    private String userId;
    private String modelId;
    private String ownerId;
    private String deviceId;
    private SmartDeviceInfo smartDeviceInfo;
    private String value;
    private Date time;
    private String trendValue;

    public HomeBodyIndexItemBean() {
    }

    protected HomeBodyIndexItemBean(Parcel in) {
        super(in);
        uuid = in.readString();
        userId = in.readString();
        modelId = in.readString();
        ownerId = in.readString();
        deviceId = in.readString();
        smartDeviceInfo = in.readParcelable(SmartDeviceInfo.class.getClassLoader());
        value = in.readString();
        // A null time travels as -1.
        long tmpTime = in.readLong();
        time = tmpTime == -1 ? null : new Date(tmpTime);
        trendValue = in.readString();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public SmartDeviceInfo getSmartDeviceInfo() {
        return smartDeviceInfo;
    }

    public void setSmartDeviceInfo(SmartDeviceInfo smartDeviceInfo) {
        this.smartDeviceInfo = smartDeviceInfo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getTrendValue() {
        return trendValue;
    }

    public void setTrendValue(String trendValue) {
        this.trendValue = trendValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(uuid);
        dest.writeString(userId);
        dest.writeString(modelId);
        dest.writeString(ownerId);
        dest.writeString(deviceId);
        dest.writeParcelable(smartDeviceInfo, flags);
        dest.writeString(value);
        dest.writeLong(time == null ? -1 : time.getTime());
        dest.writeString(trendValue);
    }

    public static final Parcelable.Creator<HomeBodyIndexItemBean> CREATOR = new Parcelable.Creator<HomeBodyIndexItemBean>() {
        @Override
        public HomeBodyIndexItemBean createFromParcel(Parcel source) {
            return new HomeBodyIndexItemBean(source);
        }

        @Override
        public HomeBodyIndexItemBean[] newArray(int size) {
            return new HomeBodyIndexItemBean[size];
        }
    };
}
