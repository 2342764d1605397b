/*
 * A SensorDevice with no behaviour of its own, built from a context alone or with a Bluetooth
 * device.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class SensorBasedDevice extends SensorDevice {

    public SensorBasedDevice(Context context) {
        super(context);
    }

    public SensorBasedDevice(BluetoothDevice device, Context context) {
        super(device, context);
    }

}
