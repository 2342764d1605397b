/*
 * Process-wide static settings: the environment starts as SIT and SSL starts enabled, until setEnv
 * or setSslEnabled replaces them. Reads return the last value set.
 */
package com.mivaro.health.commonlib;

public class EnvConfig {

    public static String sslEnabledKey = "ENV_ENABLE_SSL";

    private static boolean sslEnabled = true;


    private static HealthConfig.Env env;

    static {
        env = HealthConfig.Env.SIT;
    }

    public static HealthConfig.Env getEnv() {
        return env;
    }

    public static void setEnv(HealthConfig.Env environment){
        env =environment;
    }

    public static void setSslEnabled(boolean enabled){
        sslEnabled =enabled;
    }

    public static boolean isSslEnabled(){
        return sslEnabled;
    }
}
