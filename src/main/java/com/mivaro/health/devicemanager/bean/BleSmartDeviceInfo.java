/*
 * Extends the stored smart-device record with the BleDevice it was found as, so that both can
 * travel together through a Parcel. The parent's fields are written and read first, and the
 * BleDevice comes after them.
 */
package com.mivaro.health.devicemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.snblemodule.bean.BleDevice;

@Keep
public class BleSmartDeviceInfo extends SmartDeviceInfo {

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BleDevice bleDevice;

    public BleSmartDeviceInfo() {
    }

    /**
     * This must read in the same order that writeToParcel writes: first the parent fields through
     * super(in), then the BleDevice through readValue with its own class loader.
     */
    protected BleSmartDeviceInfo(Parcel in) {
        super(in);
        bleDevice = (BleDevice) in.readValue(BleDevice.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(bleDevice);
    }

    public static final Parcelable.Creator<BleSmartDeviceInfo> CREATOR = new Parcelable.Creator<BleSmartDeviceInfo>() {
        @Override
        public BleSmartDeviceInfo createFromParcel(Parcel in) {
            return new BleSmartDeviceInfo(in);
        }

        @Override
        public BleSmartDeviceInfo[] newArray(int size) {
            return new BleSmartDeviceInfo[size];
        }
    };
}
