package com.mivaro.service.ebuy.service.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.mivaro.service.ebuy.service.base.SuningService;

/**
 * Facts about the device and the installed app, read when the application starts: the app's
 * channel (manifest meta-data "CHANNEL", empty when absent), version name, the device id
 * (ANDROID_ID) and the screen width.
 */
public class DeviceInfoService extends SuningService {

    public String channelID = "";

    public String versionName = "";

    public String deviceId = "";

    @Override
    public void onApplicationCreate(Context context) {
        super.onApplicationCreate(context);
        Context app = getContext();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            android.os.Bundle meta = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get("CHANNEL") != null) {
                channelID = String.valueOf(meta.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId == null ? "" : androidId;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
