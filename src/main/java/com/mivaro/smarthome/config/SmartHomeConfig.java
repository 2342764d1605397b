package com.mivaro.smarthome.config;

import com.mivaro.health.httplib.HttpConfig;

/**
 * Holder of the smart-home backend's URL roots for the current environment (DebugOrRelease) and
 * server root (HttpConfig); rebuilt when either changes. The SmartHomeUrls* tables append their
 * paths to these roots.
 */
public class SmartHomeConfig {

    /** The environments of the smart-home side. */
    public static class Env {
        public static final String SIT = "sit";
        public static final String PRE = "pre";
        public static final String PRD = "prd";
    }

    /** Default https flags of the inner (API) and outer (web) hosts: "1" means https. */
    public static String mHttpsInnerFlag = "1";
    public static String mHttpsOutterFlag = "1";

    private static SmartHomeConfig instance;

    private final String builtFor;

    public String httpBase, httpBaseV2, httpBaseNewSh, httpBaseShCssWeb, mOpenSdkBaseUrlV4, SHSYS;

    public String mMqttTopicBase2H = "smarthome/device/";

    /** Smart mall page of the home screen, from the server's config. */
    public String mHomeSmallUrl;

    /** "1" when the MQTT connection is to use SSL, from the server's config. */
    public String mqttSslFlag;

    public static synchronized SmartHomeConfig getInstance() {
        String key = DebugOrRelease.getDebugOrRelease() + "|" + HttpConfig.getServerRoot();
        if (instance == null || !instance.builtFor.equals(key)) {
            instance = new SmartHomeConfig(key);
        }
        return instance;
    }

    private SmartHomeConfig(String key) {
        builtFor = key;
        String env = DebugOrRelease.getDebugOrRelease();
        httpBase = HttpConfig.host("smarthome", env);
        httpBaseV2 = HttpConfig.host("smarthome-v2", env);
        httpBaseNewSh = HttpConfig.host("smarthome-newsh", env);
        httpBaseShCssWeb = HttpConfig.host("smarthome-web", env);
        mOpenSdkBaseUrlV4 = HttpConfig.host("smarthome-v4", env);
        SHSYS = HttpConfig.host("smarthome-sys", env);
    }

    /**
     * Applies the server's https flags ("1" https, anything else http) to the API roots (inner)
     * and the web root (outer). A server root set by HttpConfig is left as it is.
     */
    public void switchHttpPreFix(String innerFlag, String outterFlag) {
        if (HttpConfig.getServerRoot() != null) {
            return;
        }
        httpBase = scheme(httpBase, innerFlag);
        httpBaseV2 = scheme(httpBaseV2, innerFlag);
        httpBaseNewSh = scheme(httpBaseNewSh, innerFlag);
        mOpenSdkBaseUrlV4 = scheme(mOpenSdkBaseUrlV4, innerFlag);
        SHSYS = scheme(SHSYS, innerFlag);
        httpBaseShCssWeb = scheme(httpBaseShCssWeb, outterFlag);
    }

    private static String scheme(String url, String flag) {
        String rest = url.substring(url.indexOf("://") + 3);
        return ("1".equals(flag) ? "https://" : "http://") + rest;
    }
}
