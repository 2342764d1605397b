package com.mivaro.health.devicemanager.common;

/**
 * 设备管理模块日志前缀，同 constants.DeviceManagerConstants
 */
public class DeviceManagerConstants extends com.mivaro.health.devicemanager.constants.DeviceManagerConstants {
}
