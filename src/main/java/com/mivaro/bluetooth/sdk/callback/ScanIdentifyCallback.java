package com.mivaro.bluetooth.sdk.callback;

import android.bluetooth.BluetoothDevice;

/**
 * The default onScanIdentifySuccess does nothing, so a subclass must override it to receive scan
 * results.
 */
public abstract class ScanIdentifyCallback {

    /**
     * 扫描成功
     *
     * @param device 扫描到的蓝牙
     * @param pid    蓝牙PID
     */
    public void onScanIdentifySuccess(BluetoothDevice device, String pid) {

    }
}
