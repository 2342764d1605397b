package com.calrovia.ble.bean.constant;

/**
 * Stand-in for the constant BroadcastType of the scale vendor's BLE SDK com.calrovia.ble (not served by any registry).
 */
public enum BroadcastType {
    ALL, NORMAL, PAIR
}
