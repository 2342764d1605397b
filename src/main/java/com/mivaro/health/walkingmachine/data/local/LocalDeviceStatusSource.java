/*
 * Renames a device through the sync manager and returns the device list it produces, cast from the
 * untyped result, through the status callback.
 */
package com.mivaro.health.walkingmachine.data.local;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.walkingmachine.data.DeviceStatusSource;

import java.util.List;

public class LocalDeviceStatusSource implements DeviceStatusSource {

    /**
     * The callback must be non-null because neither path checks it. Failures reorder the sync
     * layer's exception and message into message-first order.
     */
    public void updateDeviceName(SmartDeviceInfo deviceInfo, DeviceStatusCallback callback) {

        SyncDataManager.getInstance().modifyDeviceName2(deviceInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                callback.onStatusLoaded((List<SmartDeviceInfo>)o);
            }

            @Override
            public void doFail(Exception e, String s) {
                callback.onStatusError(s, e);
            }
        });


    }

}
