package com.calrovia.ble;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): result of a device setting.
 */
public abstract class OnSettingListener {
    public void onConfigInfo(Object info) {
    }

    public void onSuccess(String mac) {
    }

    public void onFailure(int code) {
    }
}
