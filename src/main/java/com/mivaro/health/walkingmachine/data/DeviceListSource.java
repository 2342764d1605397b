/*
 * Declares only a callback type that delivers a device list, or a failure description with its
 * exception; it has no methods.
 */
package com.mivaro.health.walkingmachine.data;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

public interface DeviceListSource {

    interface DeviceListCallback {

        void onListLoaded(List<SmartDeviceInfo> deviceList);

        void onListError(String failDesc, Exception exception);
    }

}
