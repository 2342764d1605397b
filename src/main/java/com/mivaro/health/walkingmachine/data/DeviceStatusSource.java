/*
 * Declares only a callback type that delivers an updated device list, or a failure description
 * with its exception.
 */
package com.mivaro.health.walkingmachine.data;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

public interface DeviceStatusSource {

    interface DeviceStatusCallback {

        void onStatusLoaded(List<SmartDeviceInfo> deviceList);

        void onStatusError(String failDesc, Exception exception);
    }

}
