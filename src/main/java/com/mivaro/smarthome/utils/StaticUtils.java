package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Statistics of the smart-home screens: page visits and device bind/unbind results. The statistics
 * SDK is not part of this build, so the events go to the log only.
 */
public class StaticUtils {
    private static final String TAG = "StaticUtils";

    private StaticUtils() {
    }

    public static void onResume(Activity activity) {
        LogX.d(TAG, "page resume " + name(activity));
    }

    public static void onPause(Activity activity) {
        LogX.d(TAG, "page pause " + name(activity));
    }

    public static void onStop(Activity activity) {
        LogX.d(TAG, "page stop " + name(activity));
    }

    /**
     * A bind attempt: the device (mcId or serial), its category, "1" for success or "0" for failure,
     * the seconds it took, and the failure flag and message.
     */
    public static void bindSetStatic(Context context, String device, String category, String result,
                                     String seconds, String failFlag, String failMessage) {
        LogX.d(TAG, "bind device=" + device + " category=" + category + " result=" + result
                + " seconds=" + seconds + " flag=" + failFlag + " message=" + failMessage);
    }

    /** An unbind of the device (mcId) of the category by the user. */
    public static void unbindSetStatic(Context context, String category, String userId, String mcId) {
        LogX.d(TAG, "unbind category=" + category + " user=" + userId + " mcId=" + mcId);
    }

    private static String name(Activity activity) {
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }
}
