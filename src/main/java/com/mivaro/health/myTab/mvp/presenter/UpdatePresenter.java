/*
 * Asks the update model whether a newer app version exists. It builds the request from the package
 * name, a channel code, the version name and a device id, then calls the view with either the
 * update info or a no-update result. A request failure is also reported as no update.
 */
package com.mivaro.health.myTab.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.myTab.mvp.callbacks.UpdateInfoCallback;
import com.mivaro.health.myTab.mvp.model.UpdateModelManager;
import com.mivaro.health.myTab.mvp.model.bean.UpdateInfoBean;
import com.mivaro.health.myTab.mvp.model.bean.VersionInfo;
import com.mivaro.health.myTab.mvp.model.remote.RemoteUpdateSource;

/**
 * 更新presenter
 */
public class UpdatePresenter implements UpdatePresenterBase {
    private String tag;
    private UpdateModelManager model;
    private UpdateInfoCallback view;

    public UpdatePresenter(UpdateInfoCallback view) {
        this.tag = UpdatePresenter.class.getSimpleName();
        this.model = UpdateModelManager.getInstance();
        this.view = view;
    }
    public void checkUpdate(Context context) {
        String package_name = context.getPackageName();
        // If the APP_CHANNEL meta value is absent, the string is null and the default code is
        // used. Otherwise its integer value is used as text. For example, metadata 500123 gives
        // "500123".
        String app_channel_str = AppUtils2.getMetaValue("APP_CHANNEL") == null ? null : String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));
        String app_channel_code = "500001";
        if (!TextUtils.isEmpty(app_channel_str)) app_channel_code = app_channel_str;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        // Stays "1.0.0" if the package lookup throws NameNotFoundException.
        String version_code = "1.0.0";
        try {
            packageInfo = packageManager.getPackageInfo(package_name, 0);
            version_code = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String device_id = DeviceUtils.getDeviceId(context);
        model.getAppUpdateInfo(package_name, app_channel_code, version_code, device_id, new RemoteUpdateSource.UpdateCallback() {
            @Override
            public void onSuccess(UpdateInfoBean update) {
                // version_detail is read before the view check. Then isIsupdate decides between
                // onUpdateInfoLoaded and onNoUpdate.
                VersionInfo version_detail = update.getApp_update();
                if (view == null) {
                    return;
                }
                if (version_detail.isIsupdate()) {
                    view.onUpdateInfoLoaded(update);
                } else {
                    view.onNoUpdate();
                }
            }

            @Override
            public void onFailure(String error) {
                if (view == null) {
                    return;
                }
                // A failed request shows the same result as "no update available", so the view
                // cannot tell the two apart.
                view.onNoUpdate();
            }
        });
    }

    @Override
    public void release() {
        this.view = null;
    }
}
