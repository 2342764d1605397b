package com.mivaro.health.walkingmachine.constant;

/**
 * Description: 设备配网状态
 */

public enum BleConfigStatus {

    /**
     * Declaration order sets the ordinal() values, so reordering changes them.
     */
    BLE_CONNECT_START_STATUS, //开始绑定

    BLE_CONNECT_CONNECTING_STATUS, //绑定中

    BLE_CONNECT_SUCCESS_STATUS, //绑定成功

    BLE_CONNECT_SSID_PASSWORD_ERROR_STATUS, //WiFi密码错误提示

    BLE_CONNECT_COMMON_ERROR_STATUS //通用错误提示

}
