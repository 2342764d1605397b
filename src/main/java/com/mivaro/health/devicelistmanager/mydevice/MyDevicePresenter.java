/*
 * Fetches bound devices through DeviceSyncManager, from local storage or from the server, sorts
 * them and reports the result to the View2 it was built with. Both loads send non-empty results to
 * updateData2 after sorting, and null or empty results to showNoDataLayout(1). They differ on
 * failure: a local failure shows flag 3, a remote failure is only logged, and a missing network
 * shows flag 0 before any remote call. Every callback checks the view for null, because release()
 * clears it and callbacks may arrive later.
 */
package com.mivaro.health.devicelistmanager.mydevice;

import android.content.Context;

import com.mivaro.health.bodyfatscale.sync.DeviceBindApi;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.devicemanager.config.DeviceManagerConstants;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyDevicePresenter implements MyDeviceContract.Presenter {

    private static final String TAG = DeviceManagerConstants.prefix + MyDevicePresenter.class.getSimpleName();

    private Context context;
    private MyDeviceContract.View2 view;
    /**
     * Obtained once from DeviceSyncManager.getInstance and used for both the local and the remote
     * query.
     */
    private final DeviceBindApi deviceManager;

    public MyDevicePresenter(MyDeviceContract.View2 view, Context context) {
        this.context = context;
        this.view = view;
        deviceManager = DeviceSyncManager.getInstance(context);
    }

    @Override
    public void loadLocalDevices() {
        deviceManager.getBindDevices(new DeviceBindApi.BindQueryCallback() {
            @Override
            public void onSuccess(List<SmartDeviceInfo> deviceInfoList) {
                if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
                    // Sorting happens in place, so updateData2 receives the same list object, now
                    // reordered.
                    sortDevices(deviceInfoList);
                    if ( view != null ){
                        view.updateData2(deviceInfoList);
                    }
                } else {
                    if ( view != null ){
                        view.showNoDataLayout(1);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                DebugLogger.d(TAG, "getBindDevices---onFailed--reason:" + reason);
                if ( view != null ){
                    view.showNoDataLayout(3);
                }
            }
        });
    }

    @Override
    public void loadRemoteDevices() {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        DebugLogger.d(TAG, "getBindDevicesFromRemote isNetworkConnected: " + isNetworkConnected);
        if (!isNetworkConnected) {
            if (view != null) {
                view.showNoDataLayout(0);
            }
            return;
        }
        deviceManager.getBindDeviceFromRemote(new DeviceBindApi.BindQueryCallback() {
            @Override
            public void onSuccess(List<SmartDeviceInfo> deviceInfoList) {
                if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
                    sortDevices(deviceInfoList);
                    if ( view != null ){
                        view.updateData2(deviceInfoList);
                    }
                } else {
                    if ( view != null ){
                        view.showNoDataLayout(1);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                // Only logged, so the screen keeps its current state, unlike a local failure,
                // which shows flag 3.
                DebugLogger.d(TAG, "getBindDevicesFromRemote---onFailed--reason:" + reason);
            }
        });
    }

    @Override
    public void refreshIfStale(String className) {
        // 同步时间超过五分钟了默认刷新一次
        long currentTime = System.currentTimeMillis();
        // The current time is passed as the second argument, and a result equal to it also counts
        // as stale.
        Long lastSyncTime = SyncTimeManager.getInstance(context).readSyncTime(className, currentTime);
        // Whole minutes, truncated: 299,999 ms gives 4 and no call, while 300,000 ms gives 5 and
        // calls finishRefresh.
        Long minute = (currentTime - lastSyncTime) / (60 * 1000);
        if (( minute >= 5 || currentTime == lastSyncTime ) && null != view ){
            view.finishRefresh();
        }
    }

    private void sortDevices(List<SmartDeviceInfo> list) {
        // Orders by used times, highest first. Ties go to the newer last report time, and a device
        // without one goes after a device that has one. For used times 3 and 5, compare returns
        // -Integer.compare(3, 5) = 1, so the device with 5 comes first.
        Collections.sort(list, new Comparator<SmartDeviceInfo>() {
            @Override
            public int compare(SmartDeviceInfo o1, SmartDeviceInfo o2) {
                int usedTimes = Integer.compare(o1.getUsedTimes(), o2.getUsedTimes());
                if (usedTimes == 0) {
                    Date date1 = o1.getLastReprotTime();
                    Date date2 = o2.getLastReprotTime();
                    if (date1 == null && date2 == null)
                        return usedTimes;
                    if (date1 == null && date2 != null)
                        return 1;
                    if (date2 == null && date1 != null)
                        return -1;
                    // Negated so that later dates sort first.
                    return -date1.compareTo(date2);
                }
                return -usedTimes;
            }
        });
    }

    @Override
    public void release() {
        // From here on, every callback skips its view call.
        this.view = null;
    }
}
