package com.mivaro.mobile.riskm;

import android.app.Application;

import com.mivaro.mmds.Collector;

/**
 * The risk parameter ("detect") that the sign-in requests carry for a scene, from the risk data
 * collector.
 */
public class MMUtils {

    public static String getMMParam(Application application, Collector.SCENE scene) {
        return Collector.getInstance().getMMDS(scene);
    }
}
