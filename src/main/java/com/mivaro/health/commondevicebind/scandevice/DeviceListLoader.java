/*
 * Fetches the bound devices from DeviceSyncManager and passes them to the DeviceListContract
 * callback given in the constructor. The list is sorted by use count, then by latest report time.
 * Each loadDevices call starts one query, and either the list or a failure reaches the callback.
 */
package com.mivaro.health.commondevicebind.scandevice;

import android.content.Context;

import com.mivaro.health.bodyfatscale.sync.DeviceBindApi;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DeviceListLoader {

    private DeviceBindApi deviceManager;
    private DeviceListContract.DeviceListCallback callback;

    public DeviceListLoader(DeviceListContract.DeviceListCallback callback, Context context) {
        this.callback = callback;
        deviceManager = DeviceSyncManager.getInstance(context);
    }

    public void loadDevices() {
        deviceManager.getBindDevices(new DeviceBindApi.BindQueryCallback() {
            @Override
            public void onSuccess(List<SmartDeviceInfo> bindDeviceList) {
                // A non-empty list is sorted in place before delivery; a null or empty list is
                // passed on unchanged, so onDevicesLoaded has to handle null.
                if (bindDeviceList != null && bindDeviceList.size() > 0) {
                    DeviceListLoader.this.sortDevices(bindDeviceList);
                    DeviceListLoader.this.callback.onDevicesLoaded(bindDeviceList);
                } else {
                    DeviceListLoader.this.callback.onDevicesLoaded(bindDeviceList);
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                DeviceListLoader.this.callback.onLoadFailed();
            }
        });
    }

    private void sortDevices(List<SmartDeviceInfo> list) {
        Collections.sort(list, new Comparator<SmartDeviceInfo>() {
            @Override
            public int compare(SmartDeviceInfo lhs, SmartDeviceInfo rhs) {
                // The higher getUsedTimes value comes first; counts 3 and 5 give -compare(3, 5) =
                // 1, which puts 5 first. On a tie the later report time comes first, and a null
                // date sorts after any set date.
                int usedTimeComparison = Integer.compare(lhs.getUsedTimes(), rhs.getUsedTimes());
                if (usedTimeComparison == 0) { // 当usedtimes相同时，按时间降序排列
                    Date leftDate = lhs.getLastReprotTime();
                    Date rightDate = rhs.getLastReprotTime();
                    if (leftDate == null && rightDate == null) { // null,null
                        return usedTimeComparison;
                    } else if (leftDate == null && rightDate != null) { // null,valued
                        return 1;
                    } else if (rightDate == null && leftDate != null) {
                        return -1;
                    } else {
                        return -leftDate.compareTo(rightDate);
                    }
                }
                return -usedTimeComparison; // 降序相反数
            }
        });
    }

}
