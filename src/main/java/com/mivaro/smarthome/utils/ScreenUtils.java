package com.mivaro.smarthome.utils;

import android.content.Context;

import com.mivaro.health.commonlib.utils.DensityUtils;

/**
 * The screen's size and density.
 */
public class ScreenUtils extends DensityUtils {

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
