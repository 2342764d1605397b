package com.mivaro.smarthome.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages to the user from anywhere, also from background threads: shown on the main thread
 * with the application's context.
 */
public class TipToast {
    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    /** Shows msg for time ms (long toast from 2 s on). */
    public static void tip(String msg, int time) {
        show(msg, time, false);
    }

    public static void centerTip(String msg, int time, boolean center) {
        show(msg, time, center);
    }

    private static void show(final String msg, final int time, final boolean center) {
        if (appContext == null || msg == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext, msg, time >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }
}
