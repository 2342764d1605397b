package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.DeviceType;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): a device found by a search.
 */
public class LsDeviceInfo {
    private String deviceName;
    private String macAddress;
    private String deviceId;
    private String broadcastID;
    private DeviceType deviceType;
    private String firmwareVersion;
    private String hardwareVersion;
    private String modelNumber;
    private WeightUserInfo userInfo;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBroadcastID() {
        return broadcastID;
    }

    public void setBroadcastID(String broadcastID) {
        this.broadcastID = broadcastID;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public WeightUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(WeightUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "LsDeviceInfo{name=" + deviceName + ", mac=" + macAddress + ", type=" + deviceType + "}";
    }
}
