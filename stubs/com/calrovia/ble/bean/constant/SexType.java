package com.calrovia.ble.bean.constant;

/**
 * Stand-in for the constant SexType of the scale vendor's BLE SDK com.calrovia.ble (not served by any registry).
 */
public enum SexType {
    MALE, FEMALE
}
