package com.mivaro.smarthome.bleconfig.listener;

import com.mivaro.ble.scale.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.snblemodule.bean.BleDevice;

import java.util.List;

/**
 * Description: 搜索设备回调
 */
public interface ISuningBleDiscoveryListener {
    /**
     * 扫描出设备
     * @param device 设备
     * @param scanRecordData 广播数据
     */
    void onDiscovery(BleDevice device, ScanRecordData scanRecordData);

    /**
     * 扫描结束回调
     * @param deviceList 设备集合
     */
    void onDiscoveryComplete(List<BleDevice> deviceList);

    /**
     * 扫描失败回调
     */
    void onDiscoveryFail(SuningBleDiscoveryError error);
}
