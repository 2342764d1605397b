/*
 * Binds a device and lists the current user's bound devices through SyncDataManager.
 * saveBindDevice sends the device to bindDevice3 and reports back only "success" or a failure
 * string, never the object returned. getBindDeviceFromRemote takes the user id from the "user"
 * service found through ServiceLocator and passes the loaded device list to the BindQueryCallback.
 */
package com.mivaro.health.bodyfatscale.remote;

import com.mivaro.health.bodyfatscale.sync.DeviceBindApi;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.List;

/**
 * 远程接口
 */
public class RemoteDeviceSource implements DeviceBindApi {
    @Override
    public void saveBindDevice(SmartDeviceInfo device, final BindSaveCallback callback) {
        SyncDataManager.getInstance().bindDevice3(device, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // A null result is reported to the callback as a failure.
                if (result == null) {
                    callback.onFailure("bind result is null");
                    return;
                }
                // The non-null bind result itself is dropped; callers only learn that the bind
                // succeeded.
                callback.onSuccess("success");
            }

            @Override
            public void doFail(Exception e, String result) {
                callback.onFailure(result);
            }
        });
    }

    @Override
    public void getBindDevices(BindQueryCallback callback) {

    }

    @Override
    public void getBindDeviceFromRemote(final BindQueryCallback callback) {
        // The service registered as "user" must be a UserService2, or the cast or the getUserId
        // call throws before the request is made.
        UserService2 userService = (UserService2) ServiceLocator.getService("user");
        SyncDataManager.getInstance().loadBindedDevices(userService.getUserId(), new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // No null check is made here, so a null result reaches onSuccess as null. The
                // element types are not checked by this unchecked cast.
                List<SmartDeviceInfo> devices = (List<SmartDeviceInfo>) result;
                callback.onSuccess(devices);
            }

            @Override
            public void doFail(Exception e, String result) {
                callback.onFailure(result);
            }
        });
    }
}
