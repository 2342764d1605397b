/*
 * Adds nothing to VTDevice; the two constructors pass the context, and optionally a Bluetooth
 * device, straight to the superclass.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class BasicDevice extends VTDevice {

    private static final String TAG = "am";

    public BasicDevice(Context context) {
        super(context);
    }

    public BasicDevice(BluetoothDevice device, Context context) {
        super(device, context);
    }
}
