/*
 * Lists the Bluetooth link states that status-change listeners receive as old and new state.
 */
package com.mivaro.health.headset.manager;

public enum BluetoothStatus {
    DISABLED, CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED
}
