/*
 * Singleton that gives device binding, unbinding and renaming a single entry point. It forwards
 * each request unchanged to one of three local sources built in the constructor. Callers get
 * results only through the callback they pass, and the manager keeps no device state of its own.
 */
package com.mivaro.health.walkingmachine.data;

import android.content.Context;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.walkingmachine.data.local.LocalBindingSource;
import com.mivaro.health.walkingmachine.data.local.LocalDeviceListSource;
import com.mivaro.health.walkingmachine.data.local.LocalDeviceStatusSource;

public class WalkingDataManager implements DeviceListSource, DeviceStatusSource, DeviceBindingSource{


    private static volatile WalkingDataManager instance;

    /**
     * Captured once from the first getInstance call and kept for the life of the singleton.
     */
    private Context context;

    private LocalDeviceListSource deviceListSource;
    private LocalDeviceStatusSource deviceStatusSource;
    private LocalBindingSource bindingSource;

    private WalkingDataManager(Context context) {
        this.context = context;

        deviceListSource = new LocalDeviceListSource();
        deviceStatusSource = new LocalDeviceStatusSource();
        bindingSource = new LocalBindingSource();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static WalkingDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WalkingDataManager.class) {
                if (instance == null) {
                    instance = new WalkingDataManager(context);
                }
            }
        }
        return instance;
    }

    public void unbindDevice(SmartDeviceInfo deviceInfo, DeviceListCallback callback) {
        deviceListSource.unbindDevice(deviceInfo, callback);
    }

    public void updateDeviceName(SmartDeviceInfo deviceInfo, DeviceStatusCallback callback) {
        deviceStatusSource.updateDeviceName(deviceInfo, callback);
    }

    @Override
    public void bindDevice(SmartDeviceInfo deviceInfo, BindCallback callback) {
        bindingSource.bindDevice(deviceInfo, callback);
    }

}
