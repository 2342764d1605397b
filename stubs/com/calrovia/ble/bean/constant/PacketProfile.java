package com.calrovia.ble.bean.constant;

/**
 * Stand-in for the constant PacketProfile of the scale vendor's BLE SDK com.calrovia.ble (not served by any registry).
 */
public enum PacketProfile {
    UNKNOWN, DAILY_MEASUREMENT_DATA, PER_HOUR_MEASUREMENT_DATA, PEDOMETER_DATA_CA, PEDOMETER_DATA_C9, PEDOMETER_DATA_82, PEDOMETER_DATA_8B
}
