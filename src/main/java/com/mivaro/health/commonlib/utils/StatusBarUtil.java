/*
 * Puts an activity's window into edge-to-edge modes by combining system UI visibility flags,
 * choosing the status bar icon shade, and painting the bars transparent or black. Each setter does
 * nothing below its API level, LOLLIPOP or M. Meizu devices, detected from a system property or
 * the build brand, also get MeizuStatusBarUtil's dark-icon call alongside the standard
 * LIGHT_STATUS_BAR flag. getStatusBarHeight stands apart and reads a framework dimension.
 */
package com.mivaro.health.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 沉浸状态栏的工具类；设置沉浸模式的话，状态栏的背景色就是透明的，无需再设置
 */
public class StatusBarUtil {

    /**
     * 设置沉浸状态栏，并隐藏导航栏
     */
    public static void setImmersiveStatusBar(Activity activity, boolean isStatusTextColorLight) {
        // Passes setAllTrans=false, so the navigation bar is also hidden and made transparent.
        setImmersiveMode(activity, isStatusTextColorLight, false);
    }

    /**
     * 设置透明的沉浸状态栏
     *
     * @param activity
     * @param lightStatus 为true时状态栏使用深色图标
     * @param setAllTrans 为true时不隐藏导航栏，也不修改导航栏颜色
     */
    public static void setImmersiveMode(Activity activity, boolean lightStatus, boolean setAllTrans) {
        //5.0以上才可以沉浸状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // Both branches keep the layout fullscreen and stable. Only lightStatus adds
            // LIGHT_STATUS_BAR, which asks for dark icons and takes effect from API 23.
            int flag = lightStatus ? (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE) :
                    (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!setAllTrans) {
                // 隐藏导航栏
                flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            // Replaces every earlier visibility flag rather than merging with them.
            decorView.setSystemUiVisibility(flag);
            if (isMeizuDevice()) {
                MeizuStatusBarUtil.setStatusBarDarkIcon(activity, lightStatus);
            }
            // Bar colors only take effect with the translucent flags cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so these calls must come before the color
            // setters.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!setAllTrans) {
                activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置状态栏字体是否为深色
     *
     * @param activity
     * @param lightStatus
     */
    public static void setLightStatusBarIcons(Activity activity, boolean lightStatus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Reads the current flags and changes only the LIGHT_STATUS_BAR bit, so immersive bits
            // set earlier by setImmersiveMode survive. For example, lightStatus=false ANDs the
            // flags with that bit's complement to clear just that bit.
            int newVisibility = lightStatus ? decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
                    decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (isMeizuDevice()) {
                MeizuStatusBarUtil.setStatusBarDarkIcon(activity, lightStatus);
            }
            decorView.setSystemUiVisibility(newVisibility);
        }
    }

    /**
     * 设置沉浸状态
     *
     * @param activity
     * @param isDark
     */
    public static void setDarkImmersiveStyle(Activity activity, boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // Unlike setImmersiveMode, both branches always hide the navigation bar. isDark adds
            // LIGHT_STATUS_BAR and, below, paints both bars black; otherwise both bars are
            // transparent.
            int flag = isDark ? (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) :
                    (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            decorView.setSystemUiVisibility(flag);
            if (isMeizuDevice()) {
                MeizuStatusBarUtil.setStatusBarDarkIcon(activity, isDark);
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isDark) {
                activity.getWindow().setNavigationBarColor(Color.BLACK);
                activity.getWindow().setStatusBarColor(Color.BLACK);
            } else {
                activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    private static boolean isMeizuDevice() {
        // True when the system property is non-empty or when Build.BRAND equals either listed
        // string, ignoring case.
        return !TextUtils.isEmpty(getSystemProperty("ro.meizu.product.model", "")) ||
                "meizu".equalsIgnoreCase(Build.BRAND) || "22c4185e".equalsIgnoreCase(Build.BRAND);
    }

    private static String getSystemProperty(String key, String defaultValue) {
        String ret = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties is a hidden framework class reached by reflection, and get is
            // static, so the receiver argument is ignored. The call is given an empty default, so
            // defaultValue comes back only if the reflection throws.
            ret = (String) (get.invoke(c, key, ""));
        } catch (Exception exception) {
            DebugLogger.logDebug("getSystemProperty", "key = " + key + ", error = " + exception.getMessage());
        }
        DebugLogger.logDebug("getSystemProperty", key + " = " + ret);
        return ret;
    }

    /**
     * 获取系统状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
