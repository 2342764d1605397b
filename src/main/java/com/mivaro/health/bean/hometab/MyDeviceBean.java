/*
 * Home-tab entry holding a list of SmartDeviceInfo items on top of HomeUpdateBean. Only the base
 * fields pass through a Parcel, because writeToParcel and the Parcel constructor both defer to the
 * superclass. A bean rebuilt by CREATOR therefore has an empty device list, whatever the sender
 * held.
 */
package com.mivaro.health.bean.hometab;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备 列表项数据
 */
@Keep
public class MyDeviceBean extends HomeUpdateBean implements Parcelable {
    /**
     * 设备数据列表
     */
    private List<SmartDeviceInfo> deviceList = new ArrayList<>();

    public MyDeviceBean() {
        super();
    }

    protected MyDeviceBean(Parcel in) {
        super(in);
    }

    public List<SmartDeviceInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<SmartDeviceInfo> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing beyond the base. After unparcelling, the device list has to be set again
        // through setDeviceList.
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyDeviceBean> CREATOR = new Creator<MyDeviceBean>() {
        @Override
        public MyDeviceBean createFromParcel(Parcel source) {
            return new MyDeviceBean(source);
        }

        @Override
        public MyDeviceBean[] newArray(int size) {
            return new MyDeviceBean[size];
        }
    };
}
