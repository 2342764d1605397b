package com.calrovia.ble.bean.constant;

/**
 * Stand-in for the constant DeviceConfigInfoType of the scale vendor's BLE SDK com.calrovia.ble (not served by any registry).
 */
public enum DeviceConfigInfoType {
    A6_WEIGHT_SCALE_USER_INFO
}
