/*
 * Callback that DeviceListLoader reports to when the bound-device query succeeds or fails;
 * BluetoothDeviceScanActivity implements it.
 */
package com.mivaro.health.commondevicebind.scandevice;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

/**
 * 已绑定设备列表查询结果的回调接口
 */
public interface DeviceListContract {

    public interface DeviceListCallback {
        /**
         * 设备绑定列表加载成功
         * @param smartDeviceInfos
         */
        void onDevicesLoaded(List<SmartDeviceInfo> smartDeviceInfos);

        /**
         * 设备绑定列表加载失败
         */
        void onLoadFailed();
    }
}
