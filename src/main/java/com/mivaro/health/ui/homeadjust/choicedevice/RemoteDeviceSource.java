/*
 * Fetches one user's devices through SyncDataManager and turns its generic success and failure
 * callbacks into LoadCallback calls.
 */
package com.mivaro.health.ui.homeadjust.choicedevice;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.List;

public class RemoteDeviceSource implements DeviceListContract.DataSource2 {
    private String userId;

    public RemoteDeviceSource(String userId) {
        this.userId = userId;
    }

    @Override
    public void fetchDevices(final LoadCallback callback) {
        SyncDataManager.getInstance().loadDeviceInfosByUser(userId, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                // The payload is treated as a list of devices. The cast is unchecked, so the
                // element type is not verified here.
                callback.onLoadSucceeded((List<SmartDeviceInfo>) o);
            }

            @Override
            public void doFail(Exception e, String s) {
                // The arguments swap places: SyncCallback gives the exception first, while
                // LoadCallback takes the message first.
                callback.onLoadFailed(s,e);

            }
        });
    }
}
