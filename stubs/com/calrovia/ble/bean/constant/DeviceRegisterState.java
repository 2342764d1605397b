package com.calrovia.ble.bean.constant;

/**
 * Stand-in for the constant DeviceRegisterState of the scale vendor's BLE SDK com.calrovia.ble (not served by any registry).
 */
public enum DeviceRegisterState {
    NORMAL_UNREGISTER, REGISTERED
}
