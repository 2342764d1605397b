package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): search results.
 */
public abstract class SearchCallback {
    public abstract void onSearchResults(LsDeviceInfo deviceInfo);
}
