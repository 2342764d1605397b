/*
 * Supplies empty default callbacks for connection, profile, status and result events, so a
 * subclass overrides only the ones it needs.
 */
package com.mivaro.health.headset.manager;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/*
 * 需要监听设备连接状态时设置该listener
 */
public abstract class DeviceEventListener {

    public void onDeviceConnected(BluetoothDevice device) {
    }

    /**
     * Gives the device's current HFP and A2DP connection flags separately, since either profile
     * can be connected without the other.
     */
    public void onDeviceConnectionChanged(BluetoothDevice device, boolean isConnectedHfp, boolean isConnectedA2dp) {
    }

    public void onDeviceDisconnected(BluetoothDevice device) {
    }

    /**
     * Both states are always given, but device may be null.
     */
    public void onStatusChanged(@NonNull BluetoothStatus oldState, @NonNull BluetoothStatus newState, @Nullable BluetoothDevice device) {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
