package com.mivaro.bluetooth.lifesensesdk.database;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 已配对设备：广播 id 与设备信息，以 JSON 保存在 SharedPreferences
 */
public class PairedDeviceInfo {

    private HashMap<String, LsDeviceInfo> pairedDeviceMap;

    public HashMap<String, LsDeviceInfo> getPairedDeviceMap() {
        return pairedDeviceMap;
    }

    public void setPairedDeviceMap(HashMap<String, LsDeviceInfo> pairedDeviceMap) {
        this.pairedDeviceMap = pairedDeviceMap;
    }

    /**
     * 读取 PairedDeviceStore 保存的已配对设备，没有时返回 null
     */
    public static PairedDeviceInfo readPairedDeviceInfoFromFile(Context context) {
        String json = context.getSharedPreferences(context.getApplicationInfo().name, 0)
                .getString(PairedDeviceStore.PAIRED_DEVICE_CLASS_NAME, null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, PairedDeviceInfo.class);
    }
}
