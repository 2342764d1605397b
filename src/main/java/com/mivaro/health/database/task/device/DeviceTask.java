/*
 * Base for device tasks that holds the device info and the BaseDeviceSync used to save results. It
 * leaves prepareTask and runTask empty and returns false from needsRegistration. The subclasses
 * shown put all their work in an overridden execute2.
 */
package com.mivaro.health.database.task.device;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.device.BaseDeviceSync;
import com.mivaro.health.database.task.SyncTask;

public class DeviceTask extends SyncTask {
    protected SmartDeviceInfo deviceInfo;
    protected BaseDeviceSync syncCallback;

    public DeviceTask(SmartDeviceInfo deviceInfo, BaseDeviceSync syncCallback, SyncCallback callback) {
        super(callback);
        this.syncCallback = syncCallback;
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected void prepareTask() {

    }

    @Override
    protected boolean needsRegistration() {
        return false;
    }

    @Override
    protected void runTask() {

    }
}
