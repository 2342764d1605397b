/*
 * Runs delete and nickname requests through DeviceRemoteSource and forwards each outcome to the
 * MoreSettingCallback screen. The shared succeeded and failed callbacks are mapped onto the delete
 * or update methods. After release clears the screen reference, every later result is dropped.
 */
package com.mivaro.health.ui.homeadjust.moresetting;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

public class MoreSettingPresenter implements Releasable {
    private DeviceApiContract.MoreSettingCallback view;
    private DeviceRemoteSource repository;

    public MoreSettingPresenter(DeviceApiContract.MoreSettingCallback view) {
        this.view = view;
        repository = new DeviceRemoteSource();
    }

    public void deleteDevice(SmartDeviceInfo device) {

        repository.deleteDevice(device, new DeviceApiContract.DeviceRequests.DeleteCallback() {
            @Override
            public void onSucceeded(List<SmartDeviceInfo> devices) {
                // The reference is null after release, while the screen is being torn down, and
                // the result is then ignored.
                if (view != null) {
                    view.onDeleteSucceeded(devices);
                }
            }

            @Override
            public void onFailed(String msg, Exception e) {
                if (view != null) {
                    view.onDeleteFailed(msg, e);
                }
            }
        });
    }

    public void updateNickName(SmartDeviceInfo device) {
        repository.updateNickName(device, new DeviceApiContract.DeviceRequests.NickNameUpdateCallback() {
            // This is the same request DeviceNamePresenter sends, but success is reported as
            // onUpdateSucceeded.
            @Override
            public void onSucceeded(List<SmartDeviceInfo> devices) {
                if (view != null) {
                    view.onUpdateSucceeded(devices);
                }
            }

            @Override
            public void onFailed(String msg, Exception e) {
                if (view != null) {
                    view.onUpdateFailed(msg, e);
                }
            }
        });
    }

    @Override
    public void release() {
        // Listed by MoreSettingActivity.createReleasables. A request in flight keeps running, but
        // its result goes nowhere.
        view = null;
    }
}
