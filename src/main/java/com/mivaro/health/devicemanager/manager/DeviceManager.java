/*
 * Holds one process-wide pair of device objects, a BodyFatScaleDevice and a BleConfigManager, and
 * hands one out for a type string. The private constructor builds each object once. getInstance
 * uses double-checked locking, so concurrent first callers still share a single instance.
 */
package com.mivaro.health.devicemanager.manager;

import com.mivaro.health.devicemanager.constant.DeviceManagerConstants;
import com.mivaro.health.devicemanager.device.BaseDevice;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.devicemanager.blewifi.BleConfigManager;

/**
 * 设备管理类，目前支持跑步机和体脂称
 * <p>
 * 支持根据设备类型返回主设备实例
 */
public class DeviceManager {
    private static final String TAG = DeviceManagerConstants.TAG_PREFIX + "DeviceManagerService";

    /**
     * volatile makes the write in getInstance visible to other threads, so the unlocked first
     * check never sees a half-built object.
     */
    private static volatile DeviceManager instance;

    private BodyFatScaleDevice bodyFatScale;
    private BleConfigManager treadmill;

    private DeviceManager() {
        bodyFatScale = new BodyFatScaleDevice();
        treadmill = new BleConfigManager();
    }

    public static DeviceManager getInstance() {
        // Double-Check
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据设备类型获取对应设备主设备
     *
     * @param type 设备类型
     * @return BaseDevice 主设备
     */
    public BaseDevice getDeviceByType(String type) {
        // Matching is exact and case-sensitive; a null or unknown type falls through and returns
        // null.
        BaseDevice device = null;
        if ("Body_fat_scale".equals(type)) {
            device = bodyFatScale;
        } else if ("Treadmill".equals(type)) {
            device = treadmill;
        }
        return device;
    }
}
