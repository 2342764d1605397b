package com.mivaro.bluetooth.lifesensesdk.database;

import android.content.Context;
import android.os.AsyncTask;

import com.calrovia.ble.bean.LsDeviceInfo;

/**
 * 在后台保存设备信息到已配对设备
 */
public class DeviceInfoSaveTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final LsDeviceInfo deviceInfo;

    public DeviceInfoSaveTask(Context context, LsDeviceInfo deviceInfo) {
        this.context = context.getApplicationContext();
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        PairedDeviceStore.saveDeviceInfo(context, PairedDeviceStore.PAIRED_DEVICE_CLASS_NAME, deviceInfo);
        return null;
    }
}
