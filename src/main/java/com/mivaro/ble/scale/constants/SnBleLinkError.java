/*
 * Reasons a BLE link can fail: location, MAC, notify, GATT or support.
 */
package com.mivaro.ble.scale.constants;

public enum SnBleLinkError {
    LOCATION_NOT_ENABLED,
    LOCATION_NOT_PERMISSION,
    BLE_MAC_ERROR,
    BLE_NOTIFY_FAILURE,
    BLE_CONNECT_GATT_FAIL,
    BLE_NOT_SUPPORTED,//手机不支持低功耗蓝牙
}
