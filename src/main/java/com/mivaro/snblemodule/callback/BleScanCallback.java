package com.mivaro.snblemodule.callback;

import com.mivaro.snblemodule.bean.BleDevice;

import java.util.List;

/**
 * 扫描回调：onLeScan 收到每个广播，onScanning 每个设备只回调一次
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
