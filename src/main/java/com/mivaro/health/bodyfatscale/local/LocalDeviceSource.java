/*
 * Looks up the current user's bound smart devices in local storage. getBindDevices reads the user
 * id from the "user" service found through ServiceLocator, asks SyncDataManager for that user's
 * device records and hands the list to the BindQueryCallback. The deviceDao field holds an
 * EntityDao typed to SmartDeviceInfo.
 */
package com.mivaro.health.bodyfatscale.local;

import com.mivaro.health.bodyfatscale.sync.DeviceBindApi;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.List;

/**
 * 本地设备数据数据源
 */
public class LocalDeviceSource implements DeviceBindApi {
    /**
     * DAO bound to the SmartDeviceInfo entity class, created once for each instance of this
     * source.
     */
    private EntityDao deviceDao = new EntityDao<SmartDeviceInfo>(SmartDeviceInfo.class);

    @Override
    public void saveBindDevice(final SmartDeviceInfo device, BindSaveCallback callback) {

    }

    @Override
    public void getBindDeviceFromRemote(BindQueryCallback callback) {

    }

    @Override
    public void getBindDevices(final BindQueryCallback callback) {
        // The service registered as "user" must be a UserService2. If the locator returns null,
        // getUserId throws NullPointerException before any query is made.
        UserService2 userService = (UserService2) ServiceLocator.getService("user");
        SyncDataManager.getInstance().loadDeviceInfosByUser(userService.getUserId(), new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                if (result == null) {
                    DebugLogger.logDebug(this, "getBindDevices result is null!");
                    return;
                }
                // Unchecked generic cast: the element types are not checked here, so a wrong
                // element type only fails when the caller reads an element.
                List<SmartDeviceInfo> devices = (List<SmartDeviceInfo>) result;
                callback.onSuccess(devices);
            }

            @Override
            public void doFail(Exception e, String result) {
                // Failure is printed and passed on to the callback.
                e.printStackTrace();
                callback.onFailure(result);
            }
        });
    }
}
