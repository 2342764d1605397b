package com.calrovia.ble.bean.constant;

/**
 * Stand-in for the constant ManagerStatus of the scale vendor's BLE SDK com.calrovia.ble (not served by any registry).
 */
public enum ManagerStatus {
    FREE, DEVICE_SEARCH, DEVICE_PAIR, DATA_RECEIVE
}
