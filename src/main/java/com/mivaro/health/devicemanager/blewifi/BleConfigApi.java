package com.mivaro.health.devicemanager.blewifi;

import com.mivaro.health.devicemanager.ble.BleConfigCallback;

/**
 * 蓝牙配网API接口
 */
public interface BleConfigApi extends BleConfigCallback {

}
