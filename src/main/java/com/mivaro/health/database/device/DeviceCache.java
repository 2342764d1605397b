/*
 * Provides one process-wide BaseRecordList used as the device cache, created lazily on first
 * getInstance call.
 */
package com.mivaro.health.database.device;

import com.mivaro.health.database.base.BaseRecordList;

/**
 * 设备缓存
 */
public class DeviceCache extends BaseRecordList {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DeviceCache instance = null;

    private DeviceCache(){}

    public static DeviceCache getInstance() {
        if (instance == null) {
            synchronized (DeviceCache.class) {
                if (instance == null) {
                    instance = new DeviceCache();
                }
            }
        }
        return instance;
    }

}
