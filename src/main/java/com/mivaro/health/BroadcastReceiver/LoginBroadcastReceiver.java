/*
 * On the login-success broadcast, asks DeviceSyncManager for the bound devices and turns Bluetooth
 * on when at least one comes back; a failed query does nothing.
 */
package com.mivaro.health.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.health.bodyfatscale.sync.DeviceBindApi;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.commonlib.utils.BluetoothUtils;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

// 登录成功之后
public class LoginBroadcastReceiver extends BroadcastReceiver {

    /**
     * Kept from the last onReceive because the query callback runs later and needs a context to
     * enable Bluetooth.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if ("com.mivaro.health.login.success".equals(intent.getAction())) {
            // 更新绑定设备
            DeviceSyncManager.getInstance(context).getBindDevices(deviceListener);
        }
    }

    private DeviceBindApi.BindQueryCallback deviceListener = new DeviceBindApi.BindQueryCallback() {
        @Override
        public void onSuccess(List<SmartDeviceInfo> deviceInfos) {
            // A null or empty device list leaves Bluetooth as it is.
            if (null != deviceInfos && deviceInfos.size() > 0) {
                // 如果有设备，就主动打开蓝牙
                BluetoothUtils.enableBluetooth(context);
            }
        }

        @Override
        public void onFailure(String errorMessage) {
        }
    };
}
