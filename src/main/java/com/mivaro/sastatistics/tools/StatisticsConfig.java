/*
 * Process-wide holder of SDK settings. It builds report, config and WebSocket addresses from the
 * scheme switch, environment number and app id, and keeps the last parsed remote Config. It owns
 * the BizType instances whose periods that Config and setPeriod control, and tracks visited
 * activities through weak references. parseConfig must run before setPeriod so that remotely
 * configured periods are not overwritten; getPageIds and hasSdkConfig read whatever parseConfig
 * last stored.
 */
package com.mivaro.sastatistics.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.sastatistics.entity.BizType;
import com.mivaro.sastatistics.entity.Config;
import com.mivaro.sastatistics.h5parse.JSBridgeWebChromeClient;

import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public final class StatisticsConfig {
	private static final Object lock = new Object();
	private static StatisticsConfig instance;
	private Set<BizType> bizTypes;
	private SSLSocketFactory socketFactory;
	private Config config;
	/**
	 * Defaults to 1, which selects the same hosts as any unrecognised value; 0, 2 and 3 select the
	 * other hosts.
	 */
	private int urlEnv = 1;
	/**
	 * 0 means plain http for report and config URLs; every other value, including the default 1,
	 * means https.
	 */
	private int httpsSwitch = 1;
	private String appId = "";
	/**
	 * Weak references let listed activities be collected; entries whose activity is gone stay in
	 * the list and are skipped by lookups.
	 */
	private List<WeakReference<Activity>> visitedActivities = new ArrayList<>();
	
	private StatisticsConfig() {
        SSLSocketFactory factory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            factory = sc.getSocketFactory();
        } catch (GeneralSecurityException e) {
            Logger.info("StatisticsConfig", "System has no SSL support", e);
        }
        socketFactory = factory;
		bizTypes = new HashSet<>();
		bizTypes.add(new BizType.PageBiz());
		bizTypes.add(new BizType.PageInBiz());
		bizTypes.add(new BizType.CustomBiz());
		bizTypes.add(new BizType.LaunchBiz());
		bizTypes.add(new BizType.OrderBiz());
		bizTypes.add(new BizType.RegisterBiz());
        bizTypes.add(new BizType.VoiceBiz());
        bizTypes.add(new BizType.SearchBiz());
        bizTypes.add(new BizType.LaunchStartBiz());
        bizTypes.add(new BizType.PlayBiz());
	}

	/**
	 * The first caller creates the instance under the lock and must pass a non-null context, since
	 * it is dereferenced.
	 */
	public static StatisticsConfig getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				context.getApplicationContext();
				instance = new StatisticsConfig();
			}
		}
		return instance;
	}

    public static void setDebugMode(boolean enable) {
	    Logger.setLevel(enable ? 2 : Integer.MAX_VALUE);
    }

	public static void setJsDebug(boolean enable) {
		JSBridgeWebChromeClient.a = enable;
	}

	private StringBuilder buildBaseUrl() {
		StringBuilder urlBuilder = new StringBuilder();
		// Example: httpsSwitch 0 with urlEnv 5 gives http and, through the default branch, the
		// same host as urlEnv 1.
		urlBuilder.append(httpsSwitch == 0 ? "http://" : "https://");
		switch (urlEnv) {
			case 0:
				urlBuilder.append("clicksit.analytics.example/");
				break;
			case 2:
				urlBuilder.append("clickxgpre.analytics.example/");
				break;
			case 3:
				urlBuilder.append("clickpre.analytics.example/");
				break;
			case 1:
            default:
				urlBuilder.append("click.analytics.example/");
				break;
		}
		return urlBuilder;
	}

	public final Activity findActivityByView(View view) {
		for (WeakReference<Activity> weakActivity : visitedActivities) {
			Activity activity = weakActivity.get();
			if (activity != null) {
				// Matches only when view is the window's decor view itself, compared by identity,
				// not any view inside it.
				if (activity.getWindow().getDecorView() == view)
					return activity;
			}
		}
		return null;
	}

	public final Config parseConfig(JSONObject root) {
		// Each call starts from a new Config, so AppConfig from an earlier response does not
		// survive a response that lacks it; a null root leaves that empty Config stored and
		// returns null.
		config = new Config();
		if (root == null){
			return null;
		}
		String sdkConfigText;
		// Two response shapes are accepted: an object with both appConfig and sdkConfig keys,
		// whose parts are parsed separately, or a bare object parsed whole as SdkConfig with no
		// AppConfig.
		if (root.has("appConfig") && root.has("sdkConfig")) {
			String appConfigText = root.optString("appConfig");
			config.setAppConfig(GsonUtil.fromJson(appConfigText, Config.AppConfig.class));
			Config.AppConfig appConfig = config.getAppConfig();
			if (appConfig != null) {
				// Each BizType reads its own period from the new AppConfig; setPeriod later skips
				// types for which isConfigPeriod reports a configured value.
				for (BizType bizType : bizTypes) {
					bizType.setConfigPeriod(appConfig);
				}
			}
			sdkConfigText = root.optString("sdkConfig");
		} else {
            sdkConfigText = root.toString();
        }
		config.setSdkConfig(GsonUtil.fromJson(sdkConfigText, Config.SdkConfig.class));
		return config;
	}

	public final Set<BizType> getBizTypes() {
		return bizTypes;
	}

	public final void setPeriod(int period) {
		if (config == null || config.getAppConfig() == null) {
			for (BizType bizType : bizTypes) {
				bizType.setPeriod(period);
			}
		} else {
			for (BizType bizType : bizTypes) {
				if (!bizType.isConfigPeriod(config.getAppConfig())) {
					bizType.setPeriod(period);
				}
			}
		}
	}

	public final void addVisitedActivity(Activity activity) {
		boolean visited = false;
		for (WeakReference<Activity> weakActivity : visitedActivities) {
			// Compared by identity against live referents, so adding the same activity twice keeps
			// one entry.
			if (weakActivity.get() == activity) {
				visited = true;
				break;
			}
		}
		if (!visited)
			this.visitedActivities.add(new WeakReference<>(activity));
		Logger.info("StatisticsConfig", "visit ui size is " + visitedActivities.size());
	}

	public final void setAppId(String appId) {
		this.appId = appId == null ? "" : appId;
	}

	public final Config getConfig() {
		if (config == null) {
			config = new Config();
		}
		return config;
	}

	public final void setUrlEnv(int urlsitOrprd) {
		Logger.info("StatisticsConfig", "setUrlsitOrprd--prdorsit : " + urlsitOrprd);
		this.urlEnv = urlsitOrprd;
	}

	public final void removeVisitedActivity(Activity activity) {
		int index = -1;
		for (int i = 0; i < visitedActivities.size(); i++) {
			WeakReference<Activity> weakActivity = visitedActivities.get(i);
			Activity act = weakActivity.get();
			if (act == activity) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			visitedActivities.remove(index);
		}
	}

	public final void setHttpsSwitch(int code) {
		Logger.info("StatisticsConfig", "setHttpsSwitch--code:" + code);
		this.httpsSwitch = code;
	}

	protected final String[] getPageIds() {
		if (config == null) {
			return new String[0];
		}
		Config.AppConfig appConfig = config.getAppConfig();
		if (appConfig == null || appConfig.pageIdArr == null) {
			return new String[0];
		}
		// Example: "a,b" gives {"a","b"}; an empty pageIdArr gives a single empty string, not an
		// empty array.
		return appConfig.pageIdArr.split(",");
	}

	public final boolean hasSdkConfig() {
		return config != null && config.getSdkConfig() != null;
	}

	public final String getAppId() {
		return appId;
	}

	protected final String getPhoneSdkUrl() {
		StringBuilder urlBuilder = buildBaseUrl();
		urlBuilder.append("sa/phoneSDK5.gif");
		return urlBuilder.toString();
	}

	protected final String getConfigUrl() {
		StringBuilder urlBuilder = buildBaseUrl();
		// An empty app id requests the general SDK config; otherwise the id is appended as-is as
		// the i query parameter.
		if (TextUtils.isEmpty(appId)) {
			urlBuilder.append("sa/phoneSDKConfig.gif");
		} else {
			urlBuilder.append("sa/conf/appSDKConfig.gif?i=");
			urlBuilder.append(appId);
		}
		return urlBuilder.toString();
	}

	public final String getWebSocketUrl() {
        // Always ws, ignoring httpsSwitch; environments 2 and 3 share one host, and 1 or any
        // unknown value use the default host.
        switch (urlEnv){
            case 2:
            case 3:
                return "ws://savcprexg.analytics.example/spm-ws/websocket/mobile";
            case 0:
                return "ws://savcsit.analytics.example/spm-ws/websocket/mobile";
            case 1:
            default:
                return "ws://savc.analytics.example/spm-ws/websocket/mobile";
        }
	}
}
