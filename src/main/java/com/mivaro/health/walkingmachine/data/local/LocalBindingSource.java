/*
 * Binds a device by handing its info to the sync manager, then turns the generic result into the
 * binding callback's success or failure message.
 */
package com.mivaro.health.walkingmachine.data.local;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.walkingmachine.data.DeviceBindingSource;

public class LocalBindingSource implements DeviceBindingSource {

    @Override
    public void bindDevice(SmartDeviceInfo deviceInfo, BindCallback callback) {
        SyncDataManager.getInstance().bindDevice3(deviceInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                // A null result is reported to the callback as a failure.
                if (o == null) {
                    callback.onFailure("bind result is null");
                    return;
                }
                callback.onSuccess("success");
            }

            @Override
            public void doFail(Exception e, String s) {
                // The sync layer's message is passed on and its exception is dropped.
                callback.onFailure(s);
            }
        });
    }

}
