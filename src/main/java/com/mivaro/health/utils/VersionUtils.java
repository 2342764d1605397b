package com.mivaro.health.utils;

import android.content.Context;

import com.mivaro.health.commonlib.utils.AppUtils2;

public class VersionUtils {

    public static int getVersionCode(Context context) {
        return AppUtils2.getVersionCode();
    }
}
