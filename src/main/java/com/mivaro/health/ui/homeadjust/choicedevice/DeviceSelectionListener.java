/*
 * Receives the device whose row the user tapped in the list.
 */
package com.mivaro.health.ui.homeadjust.choicedevice;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

public interface DeviceSelectionListener {
    public void onDeviceSelected(SmartDeviceInfo device);
}
