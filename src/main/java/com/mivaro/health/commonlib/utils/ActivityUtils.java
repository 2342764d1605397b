package com.mivaro.health.commonlib.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens from a screen; a request code among the extra arguments asks for a result.
 */
public class ActivityUtils {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** The first Integer of codes, when there is one, is the request code of a result. */
    public static void startActivity(Activity activity, Intent intent, Object... codes) {
        if (codes != null) {
            for (Object code : codes) {
                if (code instanceof Integer) {
                    activity.startActivityForResult(intent, (Integer) code);
                    return;
                }
            }
        }
        activity.startActivity(intent);
    }

    public static void startActivityWith(Activity activity, Intent intent, Object... args) {
        startActivity(activity, intent, args);
    }

    public static void startActivityWithParams(Activity activity, Intent intent, Object... params) {
        startActivity(activity, intent, params);
    }
}
