package com.mivaro.fpinterface;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the maker's device-fingerprint SDK (no source and no registry here): the token is
 * a random id made once per install and kept in preferences; nothing is collected or sent.
 */
public final class DeviceFp {

    public enum ENV { SIT, PREN, PRD }

    private DeviceFp() {
    }

    public static void init(Application application, FpInitCallback callback, String appKey, ENV env, Object extra) {
        final SharedPreferences prefs = application.getSharedPreferences("devicefp_standin", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        final String result = token;
        callback.onSuccess(new DeviceFpInter() {
            @Override
            public String getToken() {
                return result;
            }
        });
    }
}
