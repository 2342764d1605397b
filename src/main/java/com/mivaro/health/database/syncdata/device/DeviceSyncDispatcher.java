/*
 * Routes each DeviceSyncApi call to one of two implementations held in a map keyed by platform id:
 * 0 to DeviceBindManager and 1 to DefaultDeviceSync. Bind, unbind and rename first fail a null
 * device through the callback, then choose the implementation by the device's model platform id.
 * Every other call goes to the entry for platformType, which this class keeps at 0. A device whose
 * platform id has no entry is not forwarded.
 */
package com.mivaro.health.database.syncdata.device;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.device.GetSupportDevicesParam;
import com.mivaro.health.database.bean.device.ReportDeviceConnLogParam;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 智能设备同步调度；
 * 根据不同平台选择不同的逻辑实现
 */
public class DeviceSyncDispatcher
        implements DeviceSyncApi {
    /**
     * Config prefix plus the class's simple name, used for the routing logs.
     */
    private String logTag = SportHealthConfig.prefix + getClass().getSimpleName();

    /**
     * 不同实现类
     */
    private DeviceSyncApi primarySync;
    /**
     * Kept only while registering; calls are looked up through syncByPlatform.
     */
    private DeviceSyncApi secondarySync;

    /**
     * 所有实现类
     */
    private Map<Integer, DeviceSyncApi> syncByPlatform;

    /**
     * 默认平台类型
     */
    private int platformType = 0;

    /**
     * Both implementations are built eagerly, so the map is complete before the first call.
     */
    public DeviceSyncDispatcher() {
        initSyncers();
    }

    /**
     * These keys are the only platform ids that route anywhere; a new platform needs its
     * implementation registered here.
     */
    private void initSyncers() {
        syncByPlatform = new HashMap<>();
        primarySync = new DeviceBindManager();
        syncByPlatform.put(0, primarySync);

        secondarySync = new DefaultDeviceSync();
        syncByPlatform.put(1, secondarySync);
    }

    /**
     * Read calls ignore the user's devices and always use the platformType entry.
     */
    @Override public void loadBindedDevices(String userId, SyncCallback callback) {
        syncByPlatform.get(platformType).loadBindedDevices(userId, callback);
    }

    @Override public void bindDevice3(SmartDeviceInfo deviceInfo, SyncCallback callback) {
        if (deviceInfo == null) {
            if (callback != null) {
                callback.doFail(new Exception("deviceInfo is null"), "deviceInfo is null");
            }
            return;
        }
        DebugLogger.logDebug(logTag, "bindDevice,platformid = " + deviceInfo.getModelPlatId());
        // The model platform id is the map key, so only 0 or 1 reach an implementation.
        DeviceSyncApi deviceSyncApi = syncByPlatform.get(deviceInfo.getModelPlatId());
        if (deviceSyncApi != null) {
            deviceSyncApi.bindDevice3(deviceInfo, callback);
        }
    }

    @Override public void loadDeviceInfosByUser(String userId, SyncCallback callback) {
        syncByPlatform.get(platformType).loadDeviceInfosByUser(userId, callback);
    }

    @Override public void loadDeviceInfoById(String deviceId, SyncCallback callback) {
        syncByPlatform.get(platformType).loadDeviceInfoById(deviceId, callback);
    }

    @Override public void unbindDevice(SmartDeviceInfo deviceInfo, SyncCallback callback) {
        if (deviceInfo == null) {
            if (callback != null) {
                callback.doFail(new Exception("deviceInfo is null"), "deviceInfo is null");
            }
            return;
        }
        DebugLogger.logDebug(logTag, "unbindDevice,platformid = " + deviceInfo.getModelPlatId());
        DeviceSyncApi deviceSyncApi = syncByPlatform.get(deviceInfo.getModelPlatId());
        if (deviceSyncApi != null) {
            deviceSyncApi.unbindDevice(deviceInfo, callback);
        }
    }

    @Override public void modifyDeviceName2(SmartDeviceInfo deviceInfo, SyncCallback callback) {
        if (deviceInfo == null) {
            if (callback != null) {
                callback.doFail(new Exception("deviceInfo is null"), "deviceInfo is null");
            }
            return;
        }
        DebugLogger.logDebug(logTag, "modifyDeviceName,platformid = " + deviceInfo.getModelPlatId());
        DeviceSyncApi deviceSyncApi = syncByPlatform.get(deviceInfo.getModelPlatId());
        if (deviceSyncApi != null) {
            deviceSyncApi.modifyDeviceName2(deviceInfo, callback);
        }
    }

    /**
     * Supported-device lists and the guide cache behind loadUserGuide both belong to the
     * platformType entry.
     */
    @Override public void loadSupportDevices(GetSupportDevicesParam param, SyncCallback callback) {
        syncByPlatform.get(platformType).loadSupportDevices(param, callback);
    }

    @Override public void loadUserGuide(String modelId, SyncCallback callback) {
        syncByPlatform.get(platformType).loadUserGuide(modelId, callback);
    }

    @Override public void reportConnLog(String userId, ReportDeviceConnLogParam pairLogParam, SyncCallback callback) {
        syncByPlatform.get(platformType).reportConnLog(userId, pairLogParam, callback);
    }
}
