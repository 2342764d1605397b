/*
 * Declares the callbacks for loading the device list. DataSource2 fetches the list and reports
 * through its nested LoadCallback, and ListCallback is what the screen implements to receive the
 * same success or failure.
 */
package com.mivaro.health.ui.homeadjust.choicedevice;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

/**
 * 封装对设备列表操作的Contract
 */
public interface DeviceListContract {

    public interface DataSource2 {
        void fetchDevices(LoadCallback callback);

        interface LoadCallback{
            void onLoadSucceeded(List<SmartDeviceInfo> devices);

            void onLoadFailed(String msg, Exception e);
        }
    }

    public interface ListCallback {
        void onLoadSucceeded(List<SmartDeviceInfo> devices);
        void onLoadFailed(String msg, Exception e);
    }


}
