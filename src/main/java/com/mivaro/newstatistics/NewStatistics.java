/*
 * Static entry point for sending statistics through a shared StatisticManager. The first call to
 * getBuilder creates the singleton, which fetches the tracker and one Builder. Builder.init checks
 * the appKey, then configures the tracker and the RequestSender queue and registers activity
 * lifecycle callbacks. Calls must come in this order: getBuilder, the setters, init, then the send
 * methods. Some send methods are gated on init having accepted the appKey. Others only require
 * that getBuilder has run, so they still reach the tracker after a rejected appKey.
 */
package com.mivaro.newstatistics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.newstatistics.net.RequestSender;
import com.mivaro.newstatistics.tools.Logger;
import com.mivaro.newstatistics.tools.StatisticConstant;
import com.mivaro.newstatistics.tools.StatisticManager;

import java.util.Map;

public class NewStatistics {

    /**
     * Volatile so that double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile NewStatistics instance = null;
    /**
     * Stays null until getBuilder runs; the tracker==null guards below test exactly that.
     */
    static StatisticManager tracker;
    /**
     * Written into each caller map under "viewtp" by sendClick, sendView, sendExpose and
     * sendPageView.
     */
    private static String viewType = "h5";
    /**
     * Shared configuration whose valid flag gates sendEvent, sendEventWithExtras, sendPage,
     * sendError and sendLog.
     */
    private static Builder config;

    public static String platform = "native";

    private NewStatistics() {
        tracker = StatisticManager.getInstance();
        config = new Builder();
    }

    public static Builder getBuilder() {
        Logger.debug("init build");
        // Creating the singleton is what fills tracker and config, so config is non-null once this
        // returns.
        getInstance();
        return config;
    }
    public static class Builder {
        /**
         * Passed to tracker.setEnvironment in init; it keeps 1 unless setEnv is called.
         */
        private int interval = 1;
        /**
         * Passed to tracker.setHttps in init; it keeps 0 unless setHttpsMode is called.
         */
        private int sendMode = 0;
        private String appKey = "";
        /**
         * Set only by init: true after a non-empty appKey, false otherwise.
         */
        private boolean valid = false;
        private boolean debug;
        private boolean reportOnExit = false;

        /**
         * Built with this Builder at construction, but only registered with the Application at the
         * end of a successful init.
         */
        private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleTracker(this);

        public Builder setEnv(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setDebugMode(boolean isDebug) {
            this.debug = isDebug;
            return this;
        }

        public void init(Application application) {
            Logger.debug("sdk start");
            // A null or "" appKey returns before any tracker, queue or lifecycle setup, so later
            // gated sends only log.
            if(TextUtils.isEmpty(appKey)) {
                valid = false;
                Logger.info("appKey 参数有误，检查后重试！");
                return;
            }
            valid = true;
            // Set before tracker setup, so logging during init already follows the chosen debug
            // mode.
            Logger.debugEnabled = debug;
            tracker.init(application.getApplicationContext());
            tracker.setAppKey(appKey);
            // The flag from setLogPassThrough is what is handed to setDebugEnabled; the debug flag
            // only drives Logger.
            tracker.setDebugEnabled(reportOnExit);
            // The queue must exist before RequestSender.send runs, because send adds to it without
            // a null check.
            RequestSender.getInstance().initRequestQueue(application.getApplicationContext());
            tracker.setEnvironment(interval);
            tracker.setHttps(sendMode);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        public Builder setHttpsMode(int sendMode) {
            this.sendMode = sendMode;
            return this;
        }

        public Builder setLogPassThrough(boolean report) {
            this.reportOnExit = report;
            return this;
        }
    }

    public static void sendEvent(Context ctx, StatisticConstant.DataType eventKey, Map<String, String> map) {
        if(!config.valid) {
            Logger.info("appKey 参数有误，检查后重试！");
            return;
        }
        tracker.trackByType(eventKey, "", map, null);
    }

    public static void sendEventWithExtras(Context ctx, StatisticConstant.DataType eventKey, Map<String, String> map, Map<String, String> extraMap) {
        if(!config.valid) {
            Logger.info("appKey 参数有误，检查后重试！");
            return;
        }
        tracker.trackByType(eventKey, "", map, extraMap);
    }

    public static void sendPage(String pageName) {
        if(!config.valid) {
            Logger.info("appKey 参数有误，检查后重试！");
            return;
        }
        tracker.setStartType(pageName);
    }

    public static void trackAction(String v, String id, String name) {
        if(tracker==null) {
            return;
        }
        tracker.setSnId(v, id, name);
    }

    public static void sendClick(Map<String, String> map) {
        if(tracker==null) {
            return;
        }
        // Drops the click silently unless the map has a non-empty "curl" value; the map must be
        // mutable because viewtp is put into it.
        if(map != null && !TextUtils.isEmpty(map.get("curl"))) {
            map.put("viewtp", viewType);
            tracker.trackPageInfo(map);
        }
    }

    public static void sendView(Map<String, String> map, Map<String, String> extraMap) {
        if(tracker==null) {
            return;
        }
        // A null map is still forwarded to trackClick, only without the viewtp tag.
        if(map != null) {
            map.put("viewtp", viewType);
        }
        tracker.trackClick(map, extraMap);
    }

    public static void sendError(String map) {
        if(!config.valid) {
            Logger.info("appKey 参数有误，检查后重试！");
            return;
        }
        tracker.setTerminalType(map);
    }

    public static void sendExpose(Map<String, String> map) {
        if(tracker==null) {
            return;
        }
        if(map != null) {
            map.put("viewtp", viewType);
        }
        tracker.trackPlay(map, null);
    }

    private static NewStatistics getInstance() {
        if (instance == null) {
            synchronized (NewStatistics.class) {
                if (instance == null) {
                    instance = new NewStatistics();
                }
            }
        }
        return instance;
    }

    public static void sendLog(String str){
        if(!config.valid) {
            Logger.info("appKey 参数有误，检查后重试！");
            return;
        }
        tracker.setChannel(str);
    }
    public static void sendPageView(Map<String, String> map) {
        if(tracker==null) {
            return;
        }
        if(map != null) {
            map.put("viewtp", viewType);
        }
        tracker.trackPlayOnline(map, null);
    }
}
