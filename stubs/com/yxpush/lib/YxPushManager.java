package com.yxpush.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.yxpush.lib.bean.YxAppInfo;
import com.yxpush.lib.bean.YxPushConfig;
import com.yxpush.lib.inter.YxGatherInfoReceiver;
import com.yxpush.lib.inter.YxPushReceiver;
import com.yxpush.lib.inter.YxPushRegisterResultReceiver;

import java.util.UUID;

/**
 * Stand-in for the vendor push SDK (Yunxin push, no source and no registry here). There is no
 * push service: registration hands out a local device token kept in preferences, and the
 * device/user reports are accepted locally. No message ever arrives.
 */
public final class YxPushManager {

    private static final String PREFS = "yxpush_standin";
    private static YxPushConfig config;
    private static YxPushReceiver pushReceiver;

    private YxPushManager() {
    }

    public static void initPush(Context context, YxPushConfig pushConfig, YxPushRegisterResultReceiver receiver) {
        config = pushConfig;
        if (receiver != null) {
            receiver.onPushRegisterSuccess(getCurrentToken(context));
        }
    }

    public static void setPushReceiver(YxPushReceiver receiver) {
        pushReceiver = receiver;
    }

    public static String getCurrentToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    /** 0: no vendor channel (the stand-in has none). */
    public static int getDevicePushCategory(Context context) {
        return 0;
    }

    public static void gatherDeviceInfo(Context context, YxAppInfo appInfo, YxGatherInfoReceiver receiver) {
        if (config != null) {
            appInfo.appCode = config.appCode;
        }
        if (receiver != null) {
            receiver.onGatherInfoSuccess(getCurrentToken(context));
        }
    }

    public static void gatherUserInfo(Context context, YxAppInfo appInfo, YxGatherInfoReceiver receiver) {
        if (receiver != null) {
            receiver.onGatherInfoSuccess(appInfo.custNo);
        }
    }
}
