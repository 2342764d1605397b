/*
 * Extends SensorDevice with a device callback, installed by both constructors, that logs each
 * received RSSI value and forwards it to listener2 when that field is non-null.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Sensor device that forwards received RSSI values to its listener.
 */
public class RssiDevice extends SensorDevice {

    private RssiListener listener2;

    private static final String TAG = "f";

    private VTDevice.DeviceCallback rssiCallback = new VTDevice.DeviceCallback() {
        @Override
        public void onRssiReceived(int rssi) {
            // The superclass callback method runs first, so its own handling happens before the
            // value is logged and forwarded.
            super.onRssiReceived(rssi);
            BleLog.d(TAG, "onRssiReceived: rssi" + rssi);
            if (listener2 != null) {
                listener2.onRssiReceived(rssi);
            }
        }
    };

    public RssiDevice(BluetoothDevice device, Context context) {
        super(device, context);

        setDeviceCallback(rssiCallback);
    }

    public RssiDevice(Context context) {
        super(context);

        setDeviceCallback(rssiCallback);
    }

    /**
     * Abstract with an empty default, so a subclass overrides onRssiReceived only if it wants the
     * values.
     */
    public abstract static class RssiListener {
        public void onRssiReceived(int rssi) {
        }
    }
}
