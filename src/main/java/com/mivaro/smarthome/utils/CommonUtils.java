package com.mivaro.smarthome.utils;

import com.mivaro.health.commonlib.utils.AppUtils2;

/**
 * Another name of {@link FunctionUtils}, with the members callers use under it.
 */
public class CommonUtils extends FunctionUtils {

    public static int parseIntByString(String text) {
        return parseIntegerByString(text);
    }

    public static String getVersionName() {
        return AppUtils2.getVersionName();
    }
}
