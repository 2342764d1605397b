package com.mivaro.health.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 避免出现同时多个Toast连续弹出等现象
 */
public class ToastUtils {

    private static Toast toast;

    /**
     * One Toast is reused. Later calls only change the text; the first call's application context
     * and duration stay.
     */
    public static void show(Context context, String msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

}
