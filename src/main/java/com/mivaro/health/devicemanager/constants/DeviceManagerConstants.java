package com.mivaro.health.devicemanager.constants;

/**
 * 设备管理模块日志前缀
 */
public class DeviceManagerConstants {
    public static final String TAG_PREFIX = "sport-health-devicemanager-";
    public static final String TAG = TAG_PREFIX;
    public static final String LOG_TAG_PREFIX = TAG_PREFIX;
    public static final String LOG_PREFIX = TAG_PREFIX;
    public static final String logPrefix = TAG_PREFIX;
    public static final String prefix = TAG_PREFIX;
}
