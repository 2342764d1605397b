/*
 * Declares the two sides of the discovery-and-connect screen. Presenter receives the launching
 * Intent, Bluetooth and user events and drives discovery, connection and cloud binding. View2 is
 * what the presenter calls back to render each state, and it answers the presenter's queries about
 * the device count and Bluetooth status.
 */
package com.mivaro.health.headset.discoveryandconnect;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.headset.manager.device.MobileAccessoryDevice;

public interface DiscoveryAndConnectContract {

    /**
     * Extends Releasable, so the owner calls release when the screen ends; the presenter then
     * stops sending callbacks to the view.
     */
    interface Presenter extends Releasable {
        void handleIntent(Intent intent);

        void onBluetoothEnabled();

        void cancel();

        void connect(BluetoothDevice device);

        void scheduleBluetoothCheck();

        void startDiscovery();
    }

    interface View2<Presenter> {
        void addDevice(BluetoothDevice device);

        void showDiscovering(SupportedSmartDeviceInfo info);

        void showFailed(SupportedSmartDeviceInfo info);

        void setDeviceType2(MobileAccessoryDevice.DeviceType type);

        void requestEnableBluetooth();

        void showNotFound(SupportedSmartDeviceInfo info);

        void showSuccess(SupportedSmartDeviceInfo info);

        void showEnableBluetooth();

        void showDeviceList();

        void showConnecting();

        /**
         * isBluetoothEnabled and getDeviceCount are queries, not renders; the presenter reads them
         * in its timeout handling and its delayed Bluetooth check.
         */
        boolean isBluetoothEnabled();

        int getDeviceCount();
    }
}
