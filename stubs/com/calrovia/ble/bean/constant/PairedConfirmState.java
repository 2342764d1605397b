package com.calrovia.ble.bean.constant;

/**
 * Stand-in for the constant PairedConfirmState of the scale vendor's BLE SDK com.calrovia.ble (not served by any registry).
 */
public enum PairedConfirmState {
    PAIRING_SUCCESS, PAIRING_FAILED
}
