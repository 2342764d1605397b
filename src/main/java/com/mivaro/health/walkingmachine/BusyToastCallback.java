/*
 * Result callback that ignores success and shows a short toast only for the "104" error
 * description, using the application context rather than an activity. A null description never
 * matches.
 */
package com.mivaro.health.walkingmachine;

import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.datacomm.api.ResultCallback;

/**
 * 类描述：设备忙（错误码 104）时弹出提示
 */
public class BusyToastCallback implements ResultCallback {
    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onError(Exception e, String desc) {
        if (TextUtils.equals(desc, "104")) {
            Toast.makeText(AppUtils2.getContext(), R.string.wm_device_busy, Toast.LENGTH_SHORT).show();
        }

    }
}
