/*
 * Error codes passed to ISuningBleWifiConfigListener.onFail when network setup fails: BLE
 * connection faults, unexpected device replies, a missing SSID or wrong password, disabled
 * Bluetooth or location, network or SDK-version problems.
 */
package com.mivaro.smarthome.bleconfig.constants;

public enum SuningBleLinkError {
    /**
     * 与设备连接失败
     */
    WIFI_CONFIG_BLE_CONNECT_GATT_FAIL,
    /**
     * 设备返回意外响应
     */
    WIFI_CONFIG_UNEXPECTED_RESPONSE,
    /**
     * 目标SSID不存在
     */
    LAN_TARGET_SSID_NOT_FOUND,
    /**
     * 目标SSID密码错误
     */
    LAN_TARGET_SSID_PASSWORD_ERROR,
    /**
     * 蓝牙未打开
     */
    BT_NOT_ENABLED,
    /**
     * 系统定位功能未开启
     */
    LOCATION_NOT_ENABLED,
    /**
     * 定位权限未开启
     */
    LOCATION_NOT_PERMISSION,
    /**
     * 请求网络错误
     */
    REQUEST_NETWOEK_ERROR,
    /**
     * 当前SDK版本不支持
     */
    UNSUPPORTED_SDK_VERSION,
    /**
     * 不支持蓝牙
     */
    BLE_NOT_SUPPORTED,
    /**
     * 手机未连接WiFi
     */
    NETWORK_NOT_AVAILABLE;
}
