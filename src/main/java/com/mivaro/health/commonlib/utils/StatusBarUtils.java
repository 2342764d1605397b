package com.mivaro.health.commonlib.utils;

import android.app.Activity;

/**
 * Another name of {@link StatusBarUtil}.
 */
public class StatusBarUtils extends StatusBarUtil {

    public static void setStatusBarStyle(Activity activity, boolean lightStatus, boolean setAllTrans) {
        setImmersiveMode(activity, lightStatus, setAllTrans);
    }
}
