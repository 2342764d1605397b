package com.mivaro.mobile.stepcounter.utils;

import android.text.TextUtils;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;

/**
 * Step counter conversions: the distance (km) and the energy (kcal) of a number of steps.
 */
public class StepCounterConstants {
    /** Average step length in metres. */
    public static final float STEP_LENGTH = 0.7f;
    /** Weight used while the profile holds none, in kg. */
    public static final float DEFAULT_WEIGHT = 60f;
    /** kcal per kg of body weight per km walked. */
    public static final float KCAL_PER_KG_KM = 1.036f;

    public static float getDistance(int steps) {
        return steps * STEP_LENGTH / 1000f;
    }

    public static float getCalorie(int steps, UserInfoBean profile) {
        float weight = DEFAULT_WEIGHT;
        if (profile != null && !TextUtils.isEmpty(profile.getuWeight())) {
            weight = Float.parseFloat(profile.getuWeight());
        }
        return weight * getDistance(steps) * KCAL_PER_KG_KM;
    }
}
