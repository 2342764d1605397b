/*
 * Wraps two SyncDataManager operations, unbinding a device and changing its name, and turns each
 * SyncCallback result into the matching DeviceRequests callback. In both cases the success payload
 * is cast to a device list without a check.
 */
package com.mivaro.health.ui.homeadjust.moresetting;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.List;

public class DeviceRemoteSource implements DeviceApiContract.DeviceRequests {


    public void deleteDevice(SmartDeviceInfo device, final DeleteCallback callback) {
        // Deleting is done by unbinding the device. On success the payload is passed on as a
        // device list.
        SyncDataManager.getInstance().unbindDevice(device, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                callback.onSucceeded((List<SmartDeviceInfo>) o);
            }

            @Override
            public void doFail(Exception e, String s) {
                // SyncCallback gives the exception first, while these callbacks take the message
                // first.
                callback.onFailed(s, e);
            }
        });
    }

    public void updateNickName(SmartDeviceInfo device, final NickNameUpdateCallback callback) {
        // Both presenters rename through this method. The nickname to send must already be set on
        // device.
        SyncDataManager.getInstance().modifyDeviceName2(device, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                callback.onSucceeded((List<SmartDeviceInfo>) o);
            }

            @Override
            public void doFail(Exception e, String s) {
                callback.onFailed(s, e);
            }
        });
    }
}
