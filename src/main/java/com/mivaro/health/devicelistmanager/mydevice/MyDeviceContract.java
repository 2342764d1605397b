/*
 * Defines the calls between the device list screen and its presenter: the presenter loads and
 * sorts devices, then reports a list, a status flag or a refresh finish to the view.
 */
package com.mivaro.health.devicelistmanager.mydevice;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

public interface MyDeviceContract {
    interface View2 {
        void updateData2(List<SmartDeviceInfo> deviceInfoList);

        void showNoDataLayout(int flag );

        void finishRefresh();
    }

    interface Presenter extends Releasable {
        void refreshIfStale(String className);

        void loadLocalDevices();

        void loadRemoteDevices();
    }

}
