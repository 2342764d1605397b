/*
 * Presenter behind HeadsetSettingActivity. It unbinds a device in the cloud, then removes its
 * Bluetooth bond, and fetches usage-guide images through SyncDataManager. Results reach the view
 * only while it is set, and release clears it so callbacks that land after the screen is gone are
 * dropped.
 */
package com.mivaro.health.headset.headsetsetting;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.headset.manager.CloudBoundDeviceManager;

import java.util.List;

/**
 * desc   : 耳机设置 Presenter
 */
public class HeadsetSettingPresenter implements HeadsetSettingContract.Presenter {
    private final UserService2 userService;
    private HeadsetSettingContract.View view;

    public HeadsetSettingPresenter(HeadsetSettingContract.View iView) {
        view = iView;
        userService = (UserService2) ServiceLocator.getService("user");
    }

    @Override
    public void deleteDevice(final SmartDeviceInfo deviceInfo) {
        // The cloud unbind runs first; the local disconnect and bond removal happen only in its
        // success callback.
        CloudBoundDeviceManager.getInstance().unbindDevice(deviceInfo, new CloudBoundDeviceManager.BindCallback() {
            @Override
            public void onSuccess() {
                // Only when the manager's current connected device has this address is there a
                // live link to tear down.
                if (BluetoothDeviceManager.getInstance().isCurrentDeviceConnected() &&
                        BluetoothDeviceManager.getInstance().getCurrentDevice().getBluetoothDevice().getAddress().equals(deviceInfo
                                .getDeviceId())) {
                    BluetoothDeviceManager.getInstance().disconnectCurrentDevice();  // disconnect current active device
                    // The view is told before removeBondByAddress runs, so its waitingForUnbind
                    // flag is already set when the bond removal is requested.
                    if (view != null) {
                        view.onDeleteResult(true);
                    }

                    BluetoothDeviceManager.getInstance().removeBondByAddress(deviceInfo.getDeviceId());
                    return;
                }

                // Not connected: the bond is removed and the view can finish straight away.
                BluetoothDeviceManager.getInstance().removeBondByAddress(deviceInfo.getDeviceId());
                if (view != null) {
                    view.onDeleteResult(false);
                }
            }

            @Override
            public void onFailure() {
                if (view != null) {
                    view.showDeleteFailed();
                }
            }
        });
    }

    @Override
    public void loadUseGuides(String model) {
        SyncDataManager.getInstance().loadUserGuide(model, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                if (view != null) {
                    // The result object is passed on as a raw List, with no check of its element
                    // type.
                    view.showUseGuides((List) o);
                }
            }

            @Override
            public void doFail(Exception e, String s) {
                if (view != null) {
                    // Failure is reported as null, which the view treats like an empty list.
                    view.showUseGuides(null);
                }
            }
        });
    }

    @Override
    public void release() {
        view = null;
    }
}
