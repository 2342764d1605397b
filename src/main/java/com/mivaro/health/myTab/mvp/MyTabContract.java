/*
 * Declares the "my" tab contract: the view is told either that there is no device or that a new
 * Bluetooth device was found, and the presenter checks for a headset or syncs device lists.
 */
package com.mivaro.health.myTab.mvp;

import android.bluetooth.BluetoothDevice;

import com.mivaro.health.commonlib.base.Releasable;

public interface MyTabContract {
    interface MyTabView {
        void showNoDevice();

        void showNewDevice(BluetoothDevice device);
    }

    interface MyTabPresenter extends Releasable {
        void checkHeadset();

        void syncDevices();
    }
}
