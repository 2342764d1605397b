package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.os.Build;

/**
 * Which maker's system the phone runs, for the makers whose power saving stops background work.
 */
public class RomUtils {

    /** "sys_emui" (Huawei, Honor), "sys_miui" (Xiaomi), "sys_flyme" (Meizu), "sys_color" (Oppo), "sys_funtouch" (Vivo), else "". */
    public static String getRomType(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "sys_emui";
        } else if (maker.contains("xiaomi")) {
            return "sys_miui";
        } else if (maker.contains("meizu")) {
            return "sys_flyme";
        } else if (maker.contains("oppo")) {
            return "sys_color";
        } else if (maker.contains("vivo")) {
            return "sys_funtouch";
        }
        return "";
    }
}
