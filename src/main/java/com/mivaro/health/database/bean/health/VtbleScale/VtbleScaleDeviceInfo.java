/*
 * Holds one device record as plain fields: the strings dataId, deviceType and deviceMac, the int
 * codes dataScale, deviceSubType and deviceVendor, and the biaData string. Each field has a bare
 * getter and setter with no checks, so strings stay null and ints stay 0 until set. @Keep stops
 * code shrinking from removing or renaming the class.
 */
package com.mivaro.health.database.bean.health.VtbleScale;

import android.support.annotation.Keep;

@Keep
public class VtbleScaleDeviceInfo {
    private String dataId;
    private String deviceType;
    /**
     * Stored as a raw int; nothing here converts or scales other values with it.
     */
    private int dataScale;
    private int deviceSubType;
    private int deviceVendor;
    private String deviceMac;
    private String biaData;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDataScale() {
        return dataScale;
    }

    public void setDataScale(int dataScale) {
        this.dataScale = dataScale;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public int getDeviceVendor() {
        return deviceVendor;
    }

    public void setDeviceVendor(int deviceVendor) {
        this.deviceVendor = deviceVendor;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getBiaData() {
        return biaData;
    }

    public void setBiaData(String biaData) {
        this.biaData = biaData;
    }
}
