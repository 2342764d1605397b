package com.mivaro.statistics;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.mivaro.statistics.agent.outenum.ModuleDataType;

import java.util.UUID;

/**
 * Stand-in for the maker's performance-trace SDK ("cloudytrace", no source and no registry here).
 * It keeps its settings and logs what the app reports when debug is on; nothing is uploaded.
 */
public final class CloudytraceStatisticsProcessor {

    private static final String TAG = "Cloudytrace";
    private static CloudytraceStatisticsProcessor config;

    private final String appKey;
    private boolean debug;
    private ServerEnv env = ServerEnv.SIT;
    private boolean started;

    private CloudytraceStatisticsProcessor(String appKey) {
        this.appKey = appKey;
    }

    public static CloudytraceStatisticsProcessor setAppKey(String appKey) {
        config = new CloudytraceStatisticsProcessor(appKey);
        return config;
    }

    public CloudytraceStatisticsProcessor enableDebug(boolean enable) {
        debug = enable;
        return this;
    }

    public CloudytraceStatisticsProcessor setIsUpdateRatio(boolean update) {
        return this;
    }

    public CloudytraceStatisticsProcessor enableCrash(boolean enable) {
        return this;
    }

    public CloudytraceStatisticsProcessor enableLocation(boolean enable) {
        return this;
    }

    public CloudytraceStatisticsProcessor setEnv(ServerEnv env) {
        this.env = env;
        return this;
    }

    public void start(Application application) {
        started = true;
        log("start env=" + env + " appKey=" + appKey);
    }

    public static void onResume(Activity activity) {
        log("onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity.getClass().getSimpleName());
    }

    public static void setCustomData(String key, String value, Object page, boolean isWebBrowser, boolean isCustom) {
        log("customData " + key + "=" + value);
    }

    public static String moduleStart(String moduleName, String eventCode) {
        log("moduleStart " + moduleName + " " + eventCode);
        return UUID.randomUUID().toString();
    }

    public static void setModuleTime(String moduleId, long requestStart, long requestEnd, long parseStart,
                                     long parseEnd, long dataStart, long dataEnd) {
        log("moduleTime " + moduleId + " request " + (requestEnd - requestStart) + " ms");
    }

    public static void setModuleInitTimeData(ModuleDataType type, String moduleId) {
        log("module " + type + " " + moduleId);
    }

    public static void setBusiExceptionData(String module, String activity, String resultInfo, String busiCode,
                                            String errmsg, String errType, String isError, String traceId,
                                            String source) {
        log("busiException " + module + " " + busiCode + " " + errmsg);
    }

    private static void log(String msg) {
        if (config != null && config.debug && config.started) {
            Log.d(TAG, msg);
        }
    }
}
