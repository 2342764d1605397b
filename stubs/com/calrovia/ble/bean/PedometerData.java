package com.calrovia.ble.bean;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): pedometer data (no pedometer stands in here).
 */
public class PedometerData {
    private int batteryPercent;

    public int getBatteryPercent() {
        return batteryPercent;
    }
}
