package com.mivaro.smarthome.bleconfig.constants;

/**
 * Description: 设备扫描错误码
 */
public enum SuningBleDiscoveryError {
    /**
     * 蓝牙未打开
     */
    BT_NOT_ENABLED,
    /**
     * 不支持蓝牙
     */
    BLE_NOT_SUPPORTED,
    /**
     * 定位权限未开启
     */
    LOCATION_NOT_PERMISSION,
    /**
     * 系统定位功能未开启
     */
    LOCATION_NOT_ENABLED,
    /**
     * 没有发现正在配网的设备
     */
    NOT_DISCOVERY_BLE,
    /**
     * 未知错误
     */
    UNKNOWN
}
