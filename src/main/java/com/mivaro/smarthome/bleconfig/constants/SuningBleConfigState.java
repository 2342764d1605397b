package com.mivaro.smarthome.bleconfig.constants;

/**
 * 配网状态回调<br/>
 * <p>以下状态可根据ISuningBleWifiConfigListener的onStateChanged方法获取
 *
 * @see com.mivaro.smarthome.bleconfig.listener.ISuningBleWifiConfigListener#onStateChanged(SuningBleConfigState)
 */
public enum SuningBleConfigState {

    /**
     * 第一阶段：查询设备WiFi配网协议版本
     */
    QUERYING_WIFI_CONFIG_PROTOCOL_VERSION,
    /**
     * 第二阶段：配置WiFi的账号和密码
     */
    WIFI_SSID_PWD_CONFIGURING,
    /**
     * 第三阶段：设备连接目标WiFi
     */
    DEVICE_CONNECTING_TO_TARGET_WIFI,
    /**
     * 第四阶段：查找设备
     */
    FINDING_TARGET_DEVICE;
}
