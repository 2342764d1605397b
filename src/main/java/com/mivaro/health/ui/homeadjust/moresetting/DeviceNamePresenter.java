/*
 * Sends a nickname change through DeviceRemoteSource and passes the outcome to the
 * NameEditCallback screen, unless release has already cleared that reference.
 */
package com.mivaro.health.ui.homeadjust.moresetting;

import android.content.Context;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

public class DeviceNamePresenter implements Releasable {
    private Context context = null;
    private DeviceApiContract.NameEditCallback view = null;
    private DeviceRemoteSource repository;

    public DeviceNamePresenter(Context context, DeviceApiContract.NameEditCallback view) {
        this.context = context;
        this.view = view;
        this.repository = new DeviceRemoteSource();
    }

    public void updateNickName(SmartDeviceInfo device) {
        repository.updateNickName(device, new DeviceApiContract.DeviceRequests.NickNameUpdateCallback() {
            @Override
            public void onSucceeded(List<SmartDeviceInfo> devices) {
                // The reference is null after release, so a result that arrives after teardown is
                // dropped.
                if(view!= null){
                    view.onSucceeded(devices);
                }
            }

            @Override
            public void onFailed(String msg, Exception e) {
                if(view!= null){
                    view.onFailed(msg,e);
                }
            }
        });
    }

    @Override
    public void release() {
        // Listed by DeviceNameEditActivity.createReleasables. A request already sent still
        // completes but reports nowhere.
        view = null;
    }

}
