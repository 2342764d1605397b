/*
 * Connects a ListCallback to a RemoteDeviceSource for one user code, and passes each success or
 * failure from the source to the callback unchanged.
 */
package com.mivaro.health.ui.homeadjust.choicedevice;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

public class DeviceLoader {
    DeviceListContract.DataSource2 dataSource;
    DeviceListContract.ListCallback view;

    public DeviceLoader(DeviceListContract.ListCallback view, String userCode) {
        this.dataSource = new RemoteDeviceSource(userCode);
        this.view = view;
    }

    /**
     * Each call starts a new fetch, and the result arrives whenever the source calls back.
     */
    public void load() {
        dataSource.fetchDevices(new DeviceListContract.DataSource2.LoadCallback() {
            @Override
            public void onLoadSucceeded(List<SmartDeviceInfo> devices) {
                view.onLoadSucceeded(devices);
            }

            @Override
            public void onLoadFailed(String msg, Exception e) {
                view.onLoadFailed(msg,e);
            }
        });
    }
}
