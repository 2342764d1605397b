package com.mivaro.health.devicemanager.ble;

import com.mivaro.health.devicemanager.device.BaseDevice;

/**
 * 蓝牙配网设备
 */
public interface BleConfigCallback extends BaseDevice {
}
