package com.calrovia.ble.bean.constant;

/**
 * Stand-in for the constant DeviceType of the scale vendor's BLE SDK com.calrovia.ble (not served by any registry).
 */
public enum DeviceType {
    SPHYGMOMANOMETER, FAT_SCALE, WEIGHT_SCALE, HEIGHT_RULER, PEDOMETER, KITCHEN_SCALE
}
