/*
 * Mutable holder pairing a BluetoothDevice found by scanning with its PID string; the setters
 * store values as given, so either field stays null until set.
 */
package com.mivaro.bluetooth.sdk.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙广播、PID封装类
 */
public class IdentifyBleBean {

    /**
     * 扫描到的蓝牙
     */
    private BluetoothDevice device;
    /**
     * 蓝牙设备pid
     */
    private String pid;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
