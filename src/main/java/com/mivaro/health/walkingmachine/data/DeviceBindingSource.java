/*
 * Declares the device binding contract, whose result arrives asynchronously through a
 * success-or-failure callback carrying a message string.
 */
package com.mivaro.health.walkingmachine.data;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

public interface DeviceBindingSource {

    interface BindCallback {

        void onSuccess(String message);

        void onFailure(String error);
    }

    void bindDevice(SmartDeviceInfo deviceInfo, BindCallback bindCallback);
}
