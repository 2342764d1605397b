/*
 * Loads the supported-device catalogue for the add-device screen and reports the outcome to its
 * view. It checks connectivity first, then asks SyncDataManager for the devices of a type code and
 * maps the asynchronous callback onto either showDevices or a status code. The view reference is
 * the only state that changes: release nulls it, and every report checks it first, so results that
 * arrive after the screen is gone are dropped.
 */
package com.mivaro.health.devicelistmanager.adddevice;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.bodyfatscale.sync.SyncTarget;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.bean.device.CertainTypeSupportDevices;
import com.mivaro.health.database.bean.device.GetSupportDevicesParam;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicemanager.constant.DeviceManagerConstants;

import java.util.List;

/**
 * 添加设备页面Presenter
 */

public class AddDevicePresenter implements AddDeviceContract.Presenter {

    private static final String TAG = DeviceManagerConstants.prefix + "AddDevicePresenter";
    private AddDeviceContract.View2 view;
    private SyncTarget deviceManager;
    private Context context;

    public AddDevicePresenter(AddDeviceContract.View2 view, Context context) {
        this.view = view;
        deviceManager = DeviceSyncManager.getInstance(context);
        this.context = context;
    }

    @Override
    public void loadSupportDevices(String supportType) {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        DebugLogger.logDebug(TAG, "Load SupportDevices: isNetworkConnected - " + isNetworkConnected);
        if (!isNetworkConnected) {
            if (view != null) {
                view.showStatusView(0);
            }
            return;
        }

        // A null or empty type code falls back to "all".
        if (TextUtils.isEmpty(supportType)) {
            supportType = "all";
        }
        GetSupportDevicesParam param = new GetSupportDevicesParam();
        param.setTypeCode(supportType);
        SyncDataManager.getInstance().loadSupportDevices(param, new SyncCallback() {
            @Override
            public void doFail(Exception e, String msg) {
                DebugLogger.logError(this, "Load SupportDevicesWithParams onFailed: info - " + msg);
                if (view != null) {
                    view.showStatusView(3);
                }
            }

            @Override
            public void doSuccess(Object o) {
                DebugLogger.logDebug(TAG, "Load SupportDevicesWithParams onSuccess: result - " + o);
                // The callback delivers an untyped Object, which is cast to the category list
                // here.
                List<CertainTypeSupportDevices> result = (List<CertainTypeSupportDevices>) o;
                // Null and empty both count as "no devices", so showDevices never receives an
                // empty list.
                if (result != null && !result.isEmpty()) {
                    if (view != null) {
                        view.showDevices(result);
                    }
                } else {
                    DebugLogger.logError(TAG, "Load SupportDevices onSuccess Error: deviceList null");
                    if (view != null) {
                        view.showStatusView(1);
                    }
                }

            }

        });
    }

    @Override
    public void release() {
        // Pending callbacks still run after this but skip the view.
        view = null;
    }

}
