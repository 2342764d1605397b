package com.mivaro.health.httplib;

import android.text.TextUtils;

import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * The one place that decides where the app's servers are. Every URL holder (HealthConfig,
 * SmartHomeConfig, SuningUrl, ApiUrls, ...) builds its roots through host(): one host per area
 * and environment (sit, pre, prexg, prd), or, when the system property
 * {@value #SERVER_ROOT_PROPERTY} holds a root such as "http://127.0.0.1:8080/", that root followed
 * by the area ("http://127.0.0.1:8080/passport/"), so that every request reaches one server;
 * {@value #MQTT_URI_PROPERTY} likewise replaces the MQTT brokers.
 */
public class HttpConfig {

    /** System property holding the root that replaces every server host. */
    public static final String SERVER_ROOT_PROPERTY = "mivaro.server.root";

    /** System property holding the MQTT broker ("tcp://host:port") that replaces every broker. */
    public static final String MQTT_URI_PROPERTY = "mivaro.mqtt.uri";

    private static final String DOMAIN = "health.example";

    private static String env = "sit";

    private HttpConfig() {
    }

    /**
     * Sets the environment of the ebuy side ("sit", "pre", "prexg" or "prd") and rebuilds the
     * ebuy URL table.
     */
    public static void setEnv(String environment) {
        env = environment;
        SuningUrl.setEnvironment(environment);
    }

    public static String getEnv() {
        return env;
    }

    /** The root override, ending in '/', or null when none is set. */
    public static String getServerRoot() {
        String root = System.getProperty(SERVER_ROOT_PROPERTY);
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        return root.endsWith("/") ? root : root + "/";
    }

    /**
     * Root URL (ending in '/') of the given server area in the given environment: the override
     * root plus the area, or the area's own host, e.g. "https://passport-sit.health.example/".
     */
    public static String host(String area, String environment) {
        String root = getServerRoot();
        if (root != null) {
            return root + area + "/";
        }
        String suffix = "prd".equals(environment) ? "" : "-" + environment;
        return (EnvConfig.isSslEnabled() ? "https://" : "http://") + area + suffix + "." + DOMAIN + "/";
    }

    /** The MQTT broker override, or the given default when none is set. */
    public static String mqttUri(String defaultUri) {
        String uri = System.getProperty(MQTT_URI_PROPERTY);
        return TextUtils.isEmpty(uri) ? defaultUri : uri;
    }

    /** Host name of the servers, for cookie domains and socket connections. */
    public static String hostName() {
        String root = getServerRoot();
        if (root != null) {
            return java.net.URI.create(root).getHost();
        }
        return DOMAIN;
    }
}
