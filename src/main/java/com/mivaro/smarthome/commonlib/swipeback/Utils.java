package com.mivaro.smarthome.commonlib.swipeback;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * Turns the translucent state of a screen on and off, so the screen below is drawn while this one
 * is dragged. Activity's own methods for that are hidden, so they are reached by reflection; where
 * the platform lacks them, the screen stays opaque.
 */
public class Utils {
    private Utils() {
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
            // not available here: the screen stays as it is
        }
    }

    public static void convertActivityToTranslucent(Activity activity) {
        try {
            Class<?> listenerClass = null;
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = clazz;
                }
            }
            Method method;
            try {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass,
                        android.app.ActivityOptions.class);
                method.setAccessible(true);
                method.invoke(activity, null, null);
            } catch (NoSuchMethodException e) {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass);
                method.setAccessible(true);
                method.invoke(activity, new Object[]{null});
            }
        } catch (Throwable t) {
            // not available here: the screen stays opaque while dragged
        }
    }
}
