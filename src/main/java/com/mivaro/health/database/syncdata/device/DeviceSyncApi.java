package com.mivaro.health.database.syncdata.device;

import com.mivaro.health.database.bean.device.GetSupportDevicesParam;
import com.mivaro.health.database.bean.device.ReportDeviceConnLogParam;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;

/**
 * 智能设备同步接口
 */
public interface DeviceSyncApi {

    /**
     * 加载已绑定智能设备列表
     */
    public void loadBindedDevices(String userId, SyncCallback callback);

    /**
     * 绑定智能设备
     */
    public void bindDevice3(SmartDeviceInfo deviceInfo, SyncCallback callback);

    /**
     * 加载某个用户所有的智能设备
     */
    public void loadDeviceInfosByUser(String userId, SyncCallback callback);

    /**
     * 加载某个智能设备
     */
    public void loadDeviceInfoById(String deviceId, SyncCallback callback);

    /**
     * 解绑智能设备
     */
    public void unbindDevice(SmartDeviceInfo deviceInfo, SyncCallback callback);

    /**
     * 修改指定智能设备的名称
     */
    public void modifyDeviceName2(SmartDeviceInfo deviceInfo, SyncCallback callback);


    /**
     * 加载某类别支持的所有设备列表
     */
    public void loadSupportDevices(GetSupportDevicesParam param, SyncCallback callback);

    /**
     * 根据modelId查询缓存的用户指引
     */
    public void loadUserGuide(String modelId, SyncCallback callback);

    /**
     * 上报设备连接日志
     */
    public void reportConnLog(String userId, ReportDeviceConnLogParam pairLogParam, SyncCallback callback);
}
