/*
 * Picks a key string from the current EnvConfig environment: SIT, PREXG and PRD each map to their
 * own value, and any other environment yields the empty string.
 */
package com.mivaro.health.database.constants;

import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;

/**
 * Key for the current server environment.
 */
public class ServerKeys {

    public static String getServerKey() {
        String key = "";
        if (EnvConfig.getEnv() == HealthConfig.Env.SIT) {
            key = "SIT_KEY_PLACEHOLDER";
        } else if (EnvConfig.getEnv() == HealthConfig.Env.PREXG) {
            key = "PREXG_KEY_PLACEHOLDER";
        }else if (EnvConfig.getEnv() == HealthConfig.Env.PRD) {
            key = "PRD_KEY_PLACEHOLDER";
        } 
       return key;
    }

}
