/*
 * Creates MobileAccessoryDevice objects from outside their package by calling the package-private
 * constructor and setters. It applies the profile support flags and the device type in one step,
 * so callers get a fully set up object.
 */
package com.mivaro.health.headset.manager.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class MobileAccessoryDeviceFactory {

    public static MobileAccessoryDevice create(Context context,
                                               BluetoothDevice bluetoothDevice,
                                               MobileAccessoryDevice.ConnectionType connectionType,
                                               boolean supportHFP,
                                               boolean supportA2DP,
                                               MobileAccessoryDevice.DeviceType deviceType) {

        MobileAccessoryDevice device = new MobileAccessoryDevice(context, bluetoothDevice, connectionType);
        device.setSupportHFP(supportHFP);
        device.setSupportA2DP(supportA2DP);
        device.setDeviceType(deviceType);

        return device;
    }

    public static MobileAccessoryDevice create(Context context,
                                               BluetoothDevice bluetoothDevice,
                                               MobileAccessoryDevice.ConnectionType connectionType,
                                               MobileAccessoryDevice.DeviceType deviceType) {

        // Defaults both profiles to supported, so a device built this way reports true from both
        // isSupportHFP and isSupportA2DP.
        return create(context, bluetoothDevice, connectionType, true, true, deviceType);
    }
}
