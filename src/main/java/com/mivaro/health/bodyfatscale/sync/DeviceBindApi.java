/*
 * Declares the bound-device operations that DeviceSyncManager and its local and remote device
 * sources implement: query, save, and query from the server. Queries answer with a list of
 * SmartDeviceInfo, saves with a String result, and either callback reports failure as a String
 * reason.
 */
package com.mivaro.health.bodyfatscale.sync;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

/**
 * 设备与设备成员绑定数据操作接口
 */

public interface DeviceBindApi {

    /**
     * 获取绑定设备
     *
     * @param callback ：获取回调接口
     */
    void getBindDevices(BindQueryCallback callback);

    /**
     * 保存绑定设备
     *
     * @param deviceInfo 绑定设备信息
     * @param callback   ：保存设备状态回调
     */
    void saveBindDevice(SmartDeviceInfo deviceInfo, BindSaveCallback callback);

    /**
     * 从远端拿绑定设备信息
     *
     * @param callback
     */
    void getBindDeviceFromRemote(BindQueryCallback callback);

    interface BindQueryCallback {
        void onSuccess(List<SmartDeviceInfo> results);

        void onFailure(String reason);
    }

    interface BindSaveCallback {
        void onSuccess(String result);

        void onFailure(String reason);
    }
}
