/*
 * Unbinds a device through the sync manager and hands the resulting device list, cast from the
 * untyped result, to the list callback.
 */
package com.mivaro.health.walkingmachine.data.local;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.walkingmachine.data.DeviceListSource;

import java.util.List;

public class LocalDeviceListSource implements DeviceListSource{

    /**
     * The callback must be non-null. Failures pass the message first and the exception second,
     * matching the list callback's parameter order.
     */
    public void unbindDevice(SmartDeviceInfo deviceInfo, DeviceListCallback callback) {

        SyncDataManager.getInstance().unbindDevice(deviceInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                callback.onListLoaded((List<SmartDeviceInfo>)o);
            }

            @Override
            public void doFail(Exception e, String s) {
                callback.onListError(s, e);
            }
        });

    }
}
