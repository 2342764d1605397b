package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.OperationCommand;

import java.util.List;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): pairing events.
 */
public abstract class PairCallback {
    public void onPairResults(LsDeviceInfo deviceInfo, int status) {
    }

    public void onWifiPasswordConfigResults(LsDeviceInfo deviceInfo, boolean success, int errorCode) {
    }

    public void onDeviceOperationCommandUpdate(String mac, OperationCommand command, Object object) {
    }

    public void onDiscoverUserInfo(String deviceMac, List userList) {
    }
}
