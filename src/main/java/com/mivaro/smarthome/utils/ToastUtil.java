package com.mivaro.smarthome.utils;

import android.content.Context;

/**
 * easy封装toast
 */
public class ToastUtil {
    /**
     * 显示通用Toast
     * @param context 上下文
     * @param msg     toast信息
     * @param time    显示时间
     */
    public static void showToast(Context context, String msg, int time) {
        // Passes msg and time on to TipToast unchanged.
        TipToast.tip(msg, time);
    }

    /**
     * 居中显示通用Toast
     * @param context 上下文
     * @param msg     toast信息
     * @param time    显示时间
     */
    public static void showToastCenter(Context context, String msg, int time) {
        // Works like showToast, but goes through centerTip with its third argument fixed to true.
        TipToast.centerTip(msg, time, true);
    }
}
