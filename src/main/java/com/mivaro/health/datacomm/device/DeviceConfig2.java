/*
 * Static settings: an app key picked once at class load from the current environment (SIT, PREXG
 * or PRD), which stays an empty string for any other environment, plus timeout and delay values.
 */
package com.mivaro.health.datacomm.device;

import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;

public class DeviceConfig2 {

    public static String APP_KEY = "";

    /**
     * Both in milliseconds: 60 * 1000 is 60 seconds here and 20 * 1000 is 20 seconds below.
     */
    public static int CONNECT_TIMEOUT_MS = 60 * 1000;
    public static int RECONNECT_DELAY_MS = 20 * 1000;

    static {
        if (EnvConfig.getEnv() == HealthConfig.Env.SIT) { // sit
            APP_KEY = "SIT_APP_KEY_PLACEHOLDER";
        } else if (EnvConfig.getEnv() == HealthConfig.Env.PREXG) { //pre
            APP_KEY = "PRE_APP_KEY_PLACEHOLDER";
        } else if (EnvConfig.getEnv() == HealthConfig.Env.PRD) { //pro
            APP_KEY = "PRD_APP_KEY_PLACEHOLDER";
        }
    }

}
