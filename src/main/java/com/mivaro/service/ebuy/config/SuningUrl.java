package com.mivaro.service.ebuy.config;

import com.mivaro.health.httplib.HttpConfig;

/**
 * Roots (ending in '/') of the ebuy-side servers for the environment set through
 * HttpConfig.setEnv: account safety (aq), passport, pay passport, registration, mobile web (m),
 * member API, activities, IP service and the short-URL service.
 */
public class SuningUrl {

    public static String ENVIRONMENT = "sit";

    public static String AQ_SUNING_COM;
    public static String PASSPORT_SUNING_COM;
    public static String PAYPASSPORT_SUNING_COM;
    public static String REG_SUNING_COM;
    public static String M_SUNING_COM;
    public static String MY_API_SUNING_COM;
    public static String ACT_SUNING_COM;
    public static String IPSERVICE_SUNING_COM;
    public static String T_SUNING_CN;

    static {
        setEnvironment(ENVIRONMENT);
    }

    private SuningUrl() {
    }

    /** Rebuilds every root for the environment ("sit", "pre", "prexg" or "prd"). */
    public static void setEnvironment(String environment) {
        ENVIRONMENT = environment;
        AQ_SUNING_COM = HttpConfig.host("aq", environment);
        PASSPORT_SUNING_COM = HttpConfig.host("passport", environment);
        PAYPASSPORT_SUNING_COM = HttpConfig.host("paypassport", environment);
        REG_SUNING_COM = HttpConfig.host("reg", environment);
        M_SUNING_COM = HttpConfig.host("m", environment);
        MY_API_SUNING_COM = HttpConfig.host("my-api", environment);
        ACT_SUNING_COM = HttpConfig.host("act", environment);
        IPSERVICE_SUNING_COM = HttpConfig.host("ipservice", environment);
        T_SUNING_CN = HttpConfig.host("t", environment);
    }
}
