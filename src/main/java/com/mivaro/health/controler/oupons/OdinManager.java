/*
 * Static wrappers around the Odin library, all bound to the HealthApplication instance; initOdin
 * sets the environment, taken from HealthConfig and lower-cased, before init runs.
 */
package com.mivaro.health.controler.oupons;

import android.support.annotation.Keep;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.odin.Odin;
import com.mivaro.odin.utils.DataUtil;

@Keep
public class OdinManager {

    public static void initOdin() {
        Odin.setEnv(HealthConfig.getInstance().getEnv().toString().toLowerCase());
        Odin.init(HealthApplication.getInstance());
    }

    public static void clearOdin() {
        Odin.clearOdin(HealthApplication.getInstance());
    }

    public static String getOdin() {
        return DataUtil.getLocalOdin(HealthApplication.getInstance());
    }
}
