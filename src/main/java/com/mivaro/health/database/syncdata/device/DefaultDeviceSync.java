/*
 * Supplies binding, unbinding and renaming for the implementation that DeviceSyncDispatcher
 * registers under platform id 1, and inherits every other call from BaseDeviceSync. Each method
 * builds a one-shot task from the device, this sync object and the callback, then starts it with
 * execute2.
 */
package com.mivaro.health.database.syncdata.device;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.task.device.BindDeviceTask2;
import com.mivaro.health.database.task.device.ModifyAliasTask;
import com.mivaro.health.database.task.device.UnbindDeviceTask2;

/**
 * 默认平台同步逻辑
 */
public class DefaultDeviceSync extends BaseDeviceSync {

    @Override public void bindDevice3(SmartDeviceInfo deviceInfo, SyncCallback callback) {
        new BindDeviceTask2(deviceInfo, this, callback).execute2();
    }

    @Override public void unbindDevice(SmartDeviceInfo deviceInfo, SyncCallback callback) {
        new UnbindDeviceTask2(deviceInfo, this, callback).execute2();
    }

    @Override public void modifyDeviceName2(SmartDeviceInfo deviceInfo, SyncCallback callback) {
        new ModifyAliasTask(deviceInfo, this, callback).execute2();
    }

}
