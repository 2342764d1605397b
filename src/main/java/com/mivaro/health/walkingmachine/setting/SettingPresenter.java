/*
 * Turns device setting actions into WalkingDataManager requests and passes their results to the
 * settings view. An unbind that succeeds also disconnects the device through DataCommManager
 * before the view gets the new list, and a rename hands the returned list to the view. release
 * clears the view, so every callback checks it for null and drops results that arrive later.
 */
package com.mivaro.health.walkingmachine.setting;

import android.content.Context;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.datacomm.api.DataCommManager;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.devicemanager.common.DeviceManagerConstants;
import com.mivaro.health.walkingmachine.data.DeviceListSource;
import com.mivaro.health.walkingmachine.data.DeviceStatusSource;
import com.mivaro.health.walkingmachine.data.WalkingDataManager;

import java.util.List;

public class SettingPresenter implements SettingContract.SettingContractPresenter {

    private final String tag = DeviceManagerConstants.TAG_PREFIX + "SettingPresenter";

    private WalkingDataManager deviceManager;
    private SettingContract.SettingContractView view;
    private Context context;

    public SettingPresenter(SettingContract.SettingContractView settingView) {
        this.view = settingView;
        // The view must be an SwmSettingActivity, as the cast requires; only its application
        // context is kept.
        context = ((SwmSettingActivity) settingView).getApplicationContext();
        deviceManager = WalkingDataManager.getInstance(context);
    }

    public void unbindDevice(final SmartDeviceInfo info) {

        DebugLogger.logDebug(tag, "SettingPresenter unBindDevice start");
        // A null device ends the call after a log line, with no callback to the view.
        if (info == null) {
            DebugLogger.logDebug(tag, "unBindDevice()---" + "deviceInfo is null");
            return;
        }

        deviceManager.unbindDevice(info, new DeviceListSource.DeviceListCallback() {
            @Override
            public void onListLoaded(List<SmartDeviceInfo> infos) {
                DebugLogger.logDebug(tag, "SettingPresenter unbind successData infos: " + infos);
                // The view is told of success without waiting for the disconnect, whose outcome is
                // only logged.
                disconnectDevice(info);

                if (view != null) {
                    view.onUnbindSuccess(infos);
                }
            }

            @Override
            public void onListError(String msg, Exception e) {
                // Unbind failure is logged and reported to the view through onRequestFailed.
                DebugLogger.logDebug(tag, "SettingPresenter unbind failData msg: " + msg + "---e:" + e.getStackTrace());
                if (view != null) {
                    view.onRequestFailed(msg, e);
                }
            }
        });

    }

    private void disconnectDevice(final SmartDeviceInfo info) {
        DebugLogger.logDebug(tag, "SettingPresenter disconnect start");
        // Both disconnect outcomes are only logged; no state changes here.
        DataCommManager.getInstance().disconnectDevice(info.getDeviceId(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(tag, "SettingPresenter disconnect doSuccess result: " + result);
            }

            @Override
            public void onError(Exception e, String desc) {
                DebugLogger.logDebug(tag, "SettingPresenter disconnect doFail e: " + e + "; desc: " + desc);
            }
        });
    }

    public void updateDeviceName(SmartDeviceInfo info) {

        if (info == null) {
            DebugLogger.logDebug(tag, "updateDeviceName()---" + "deviceInfo is null");
            return;
        }
        // Both outcomes go to the view, and an error shares onRequestFailed with unbind failures.
        deviceManager.updateDeviceName(info, new DeviceStatusSource.DeviceStatusCallback() {

            @Override
            public void onStatusLoaded(List<SmartDeviceInfo> deviceInfoList) {
                if (view != null) {
                    view.onDeviceNameUpdated(deviceInfoList);
                }
            }

            @Override
            public void onStatusError(String errorMsg, Exception e) {
                if (view != null) {
                    view.onRequestFailed(errorMsg, e);
                }
            }
        });
    }

    @Override
    public void release() {
        // Dropping the view turns callbacks that arrive later into no-ops.
        this.view = null;
    }
}
