package com.mivaro.health.commonlib.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Meizu phones take the colour of the status bar icons from a flag of their own in the window's
 * layout params. Elsewhere the fields are absent and nothing changes.
 */
public class MeizuStatusBarUtil {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int flags = meizuFlags.getInt(params);
            meizuFlags.setInt(params, dark ? flags | bit : flags & ~bit);
            activity.getWindow().setAttributes(params);
        } catch (Exception e) {
            DebugLogger.logDebug("MeizuStatusBarUtil", "not a Meizu window: " + e);
        }
    }
}
