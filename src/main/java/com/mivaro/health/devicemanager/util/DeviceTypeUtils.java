package com.mivaro.health.devicemanager.util;

/**
 * 设备类型工具类，同 DeviceUtils
 */
public class DeviceTypeUtils extends DeviceUtils {
}
