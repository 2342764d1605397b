package com.mivaro.health.commonlib;

/**
 * Another name of {@link EnvConfig}, under which the login URLs read the environment.
 */
public class EnvironmentConfig extends EnvConfig {

    public static boolean isHttpsEnabled() {
        return isSslEnabled();
    }
}
