/*
 * Discovery outcomes: Bluetooth state, BLE support, location permission and setting, timeout,
 * nothing found, or UNKNOWN.
 */
package com.mivaro.ble.scale.constants;

public enum SnBleDiscoveryError {
    BT_ENABLED,
    BT_NOT_ENABLED,
    BLE_NOT_SUPPORTED,//手机不支持低功耗蓝牙
    LOCATION_NOT_PERMISSION,
    LOCATION_NOT_ENABLED,
    BT_OPEN_TIME_OUT,
    NOT_DISCOVERY_BLE,
    UNKNOWN
}
