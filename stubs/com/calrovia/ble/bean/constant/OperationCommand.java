package com.calrovia.ble.bean.constant;

/**
 * Stand-in for the constant OperationCommand of the scale vendor's BLE SDK com.calrovia.ble (not served by any registry).
 */
public enum OperationCommand {
    CMD_DEVICE_ID, CMD_PAIRED_CONFIRM
}
