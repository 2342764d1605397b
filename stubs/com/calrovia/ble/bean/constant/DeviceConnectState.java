package com.calrovia.ble.bean.constant;

/**
 * Stand-in for the constant DeviceConnectState of the scale vendor's BLE SDK com.calrovia.ble (not served by any registry).
 */
public enum DeviceConnectState {
    UNKNOWN, CONNECTING, CONNECTED_SUCCESS, CONNECTED_FAILED, DISCONNECTED
}
