/*
 * Builds and caches one SysData record that describes the app, the device, the session and the
 * user. It combines values read from SysInformation with values kept in SettingsStore. The setters
 * write caller-supplied values into the store or into in-memory fields, and buildSysData reads
 * them back each time it runs, so a setter takes effect on the next build. Hardware and app
 * details are gathered only on the first build, while identity, session, location and UTM fields
 * are refreshed on every call. A single process-wide instance is created lazily from the
 * application context.
 */
package com.mivaro.sastatistics.tools;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.sastatistics.entity.SysData;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class SysDataManager {

	/**
	 * Guards the lazy creation of the singleton in getInstance.
	 */
	private static final Object lock = new Object();

	private static SysDataManager instance;

	private Context context;

	private SettingsStore settings;

	private SysInformation sysInformation;

	private SysData sysData;

	/**
	 * Kept only in memory, never persisted, and copied into each built SysData.
	 */
	private String reservedField5;

	/**
	 * Caller-supplied extras. buildSysData merges deviceInfoCache into this same map, so a map
	 * passed to setExtendParams is changed by later builds.
	 */
	private Map<String, String> extendParams;

	/**
	 * Device details gathered on the first build, plus imei_id on every build and yxtokenid from
	 * setYxTokenId. All of them are copied into extendParams on each build.
	 */
	private Map<String, String> deviceInfoCache;

	private StatisticsConfig statisticsConfig;

	private SysDataManager(Context context) {
		this.reservedField5 = "";
		this.extendParams = new HashMap<String, String>();
		this.deviceInfoCache = new HashMap<String, String>();
		this.context = context;
		settings = SettingsStore.getInstance(context);
		sysInformation = SysInformation.getInstance(context);
		statisticsConfig = StatisticsConfig.getInstance(context);
	}

	/**
	 * Creates the instance at most once under the lock. Later calls ignore their context argument.
	 */
	static SysDataManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				// Keeping the application context means the long-lived singleton does not hold on
				// to a caller's Activity.
				context = context.getApplicationContext();
				instance = new SysDataManager(context);
			}
		}
		return instance;
	}

	/**
	 * Compares the version saved under the package-name key with the current versionName. A stored
	 * flag, which defaults to true, marks the first pass. That pass clears the flag and always
	 * saves the current version; later passes save it only when it changed. Any throwable is
	 * logged and the value set so far is returned.
	 */
	private String resolveUserType() {
		String userType = "";
		try {
			String packageName = this.context.getPackageName();
			String savedVersion = this.settings.getString(packageName, "");
			String currentVersion = this.sysInformation.getVersionName();
			Boolean bool = this.settings.getBoolean("", true);
			if (bool) {
				this.settings.saveBoolean("", false);
				// 找不到version name
				if (TextUtils.isEmpty(savedVersion)) {
					userType = "";
					// 找到了version，与当前版本相同
				} else if (savedVersion.equals(currentVersion)) {
					userType = "";
					// 找到了version，与当前版本不同
				} else {
					userType = "";
				}
				this.settings.saveString(packageName, currentVersion);
			} else {
				if (!currentVersion.equals(savedVersion)) {
					userType = "";
					// 版本号不相同
					this.settings.saveString(packageName, currentVersion);
				} else {
					userType = "-";
					// 版本号相同
				}
			}

		} catch (Throwable throwable) {
			Logger.error("SysDataManager", "user version throwable " + throwable.toString());
		}
		return userType;
	}

	/**
	 * Seed is current millis followed by a six-digit random number (nextInt(899999)+100000 gives
	 * 100000..999998). For example, millis 5000 and random 123456 give "5000123456", with the
	 * visitor id appended when sysData exists, before hashing. The result is saved as sessionID,
	 * which buildSysData reuses.
	 */
	public final String generateSessionId() {
		String eventId = "";
		if (sysData != null) {
			eventId = sysData.visitorId;
		}
		Random random = new Random();
		String s = String.valueOf(random.nextInt(899999) + 100000);
		String seed = String.valueOf(System.currentTimeMillis()) + s;
		String sessionId = FileNameHelper.hash(seed + (TextUtils.isEmpty(eventId) ? "" : eventId));
		settings.saveString("sessionID", sessionId);
		// generate new sessionId
		return sessionId;
	}

	public final void setClientType(String s) {
		String clientType = s;
		if (s == null) {
			clientType = "";
		}
		settings.saveString("clientType", clientType);
	}

	/**
	 * City joins level 1 to the rest with "*" but levels 2 and 3 with nothing, so ("A","B","C")
	 * gives "A*BC". Only province is null-checked; other null arguments become "null" through
	 * string concatenation. The three puts are written by a single commit.
	 */
	public final void setLocation(String province, String cityLevel1, String cityLevel2, String cityLevel3, String latitude, String longitude) {
		String provinceValue = province;
		if (province == null) {
			provinceValue = "";
		}
		String city = cityLevel1 + "*" + cityLevel2 + cityLevel3;
		String location = latitude + ";" + longitude;
		this.settings.putString("city", city);
		this.settings.putString("province", provinceValue);
		this.settings.putString("latitudeAlongitude", location);
		this.settings.commit();
	}

	public final void setExtendParams(Map<String, String> map) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		extendParams = map;
	}

	/**
	 * Empty or null entries add no text but keep their separators, so ("a", null, "c") stores
	 * "a*@**@*c". The current time in milliseconds is stored in the same commit.
	 */
	public final void setUtmParameter(String... strings) {
		if (strings == null || strings.length == 0) {
			Logger.warn("SysDataManager", "UtmParameter is empty!");
		} else {
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < strings.length; i++) {
				String s = strings[i];
				if (!TextUtils.isEmpty(s)) {
					stringBuilder.append(s);
				}
				if (i < strings.length - 1) {
					stringBuilder.append("*@*");
				}
			}
			Logger.info("SysDataManager", "UtmParameter is " + stringBuilder.toString());
			settings.putString("utmParameter", stringBuilder.toString());
			settings.putLong("", System.currentTimeMillis());
			settings.commit();
		}
	}

	/**
	 * Builds only when nothing is cached. Unlike buildSysData, a later call does not refresh the
	 * per-call fields.
	 */
	public final SysData getSysData() {
		if (sysData == null) {
			return buildSysData();
		}
		return sysData;
	}

	public final void setDownloadChannel(String s) {
		String channel = s;
		if (s == null) {
			channel = "";
		}
		settings.saveString("downloadChannel", channel);
	}

	/**
	 * The first call gathers app and device facts, stores them and creates the SysData. Every call
	 * then refreshes the visitor id, extras, client type, channel, session, location, login,
	 * network, previous version, member id, UTM and reserved field on that same object.
	 */
	public final SysData buildSysData() {
		if (this.sysData == null) {
			String appName = sysInformation.getAppLabel();
			settings.putString("packageName", appName);
			String svn = sysInformation.getVersionName();
			String cacheSvn = settings.getString("versionName", "");
			// For example, cached "1.0" and current "1.1" record "1.0" as the previous version. On
			// a first run the cached value is empty, so the previous version is stored as empty.
			if (!svn.equals(cacheSvn)) {
				settings.putString("previousVersionName", cacheSvn);
				settings.putString("versionName", svn);
			}

			String osVersion = SysInformation.getOsVersion();
			settings.putString("SDK", osVersion);

			String model = SysInformation.getModel();
			settings.putString("model", model);

			String downloadChannel = sysInformation.getChannel();

			String carrier = sysInformation.getProviderName();
			settings.putString("providersName", carrier);

			String imsi = sysInformation.getImsi();
			settings.putString("imid", imsi);

			String resolution = sysInformation.getResolution();
			settings.putString("resolution", resolution);

			String androidId = sysInformation.getAndroidId();
			settings.putString("Android_id", androidId);

			String userType = this.resolveUserType();
			settings.putString("userType", userType);
			settings.commit();

			this.sysData = new SysData();
			this.sysData.appName = appName;
			this.sysData.appVersion = svn;

			// os type should be "android"
			this.sysData.os = "android";

			this.sysData.osVersion = osVersion;
			this.sysData.model = model;
			this.sysData.downloadChannel = downloadChannel;
			this.sysData.carrier = carrier;
			this.sysData.screenResolution = resolution;
			this.sysData.adId = androidId;
			this.sysData.reservedField3 = userType;

			// Each hardware value is read from settings first and measured only when empty, so the
			// slow probes run once until the stored values are cleared.
			if (TextUtils.isEmpty(deviceInfoCache.get(""))) {
				String storedValue = settings.getString("", "");
				String cpuModel = settings.getString("cpumodel", "");
				if (TextUtils.isEmpty(cpuModel)) {
					cpuModel = SysInformation.getCpuModel();
					settings.putString("cpumodel", cpuModel);
				}
				String cpuFreq = settings.getString("", "");
				if (TextUtils.isEmpty(cpuFreq)) {
					cpuFreq = SysInformation.getCpuMaxFreq();
					settings.putString("", cpuFreq);
				}
				String ram = settings.getString("ram", "");
				if (TextUtils.isEmpty(ram)) {
					ram = SysInformation.getTotalRam();
					settings.putString("ram", ram);
				}
				String storage = settings.getString("", "");
				if (TextUtils.isEmpty(storage)) {
					storage = SysInformation.getTotalStorage();
					settings.putString("", storage);
				}
				String mac = settings.getString("mac", "");
				if (TextUtils.isEmpty(mac)) {
					mac = SysInformation.getMacAddress();
					// The MAC is persisted only while Wi-Fi is on, so a value read with Wi-Fi off
					// is probed again on the next build.
					if (sysInformation.isWifiEnabled()) {
						settings.putString("mac", mac);
					}
				}
				String cachedAndroidId = settings.getString("Android_id", "");
				deviceInfoCache.put("", storedValue);
				deviceInfoCache.put("", cpuFreq);
				deviceInfoCache.put("cpumodel", cpuModel);
				deviceInfoCache.put("", storage);
				deviceInfoCache.put("ram", ram);
				deviceInfoCache.put("Android_id", cachedAndroidId);
				deviceInfoCache.put("appkey", statisticsConfig.getAppKey());
				deviceInfoCache.put("mac", mac);
				deviceInfoCache.put("", "3.3.1");
				deviceInfoCache.put("brand", Build.BRAND);
			}
		}
		// The IMEI is saved even when empty. In that case the visitor id falls back to
		// getUniqueId.
		String imeiId = settings.getString("imeiID", "");
		if (TextUtils.isEmpty(imeiId)) {
			imeiId = sysInformation.getImei();
		}
		String visitorId = "";
		if (TextUtils.isEmpty(imeiId)) {
			visitorId = sysInformation.getUniqueId();
		} else {
			visitorId = imeiId;
		}
		settings.putString("imeiID", imeiId);
		deviceInfoCache.put("imei_id", imeiId);
		// 游客 id
		this.sysData.visitorId = visitorId;
		// putAll overwrites any caller key that matches a device key.
		extendParams.putAll(deviceInfoCache);

		this.sysData.extend = extendParams;
		// Defaults to "android" until setClientType saves a value.
		this.sysData.clientType = settings.getString("clientType", "android");

		String downloadChannelCached = settings.getString("downloadChannel", "");
		// A channel saved through setDownloadChannel overrides the one read from the manifest.
		if (!TextUtils.isEmpty(downloadChannelCached)) {
			this.sysData.downloadChannel = downloadChannelCached;
		}
		this.sysData.downloadIp = settings.getString("", "");
		String sessionID = settings.getString("sessionID", "");
		if (TextUtils.isEmpty(sessionID)) {
			// When no session is stored, StatisticsService supplies one.
			this.sysData.sessionId = StatisticsService.getInstance(context).initSession();
		} else {
			this.sysData.sessionId = sessionID;
		}
		this.sysData.locationCity = settings.getString("city", "");
		this.sysData.loginType = settings.getString("landType", "");
		this.sysData.loginUserName = settings.getString("loginName", "");
		this.sysData.network = this.sysInformation.getNetworkType();
		this.sysData.earlyVersion = settings.getString("previousVersionName", "");
		this.sysData.location = settings.getString("latitudeAlongitude", "");
		this.sysData.memberId = settings.getString("memberID", "");
		this.sysData.locationProvince = settings.getString("province", "");

		long l = settings.getLong("", 0L);
		String utmParamCache = "";

		// The window is 86,400,000 ms, which is one day. If no time is stored, the default 0 makes
		// the difference exceed a day, so UTM is empty.
		if (System.currentTimeMillis() - l > 1000 * 3600 * 24) {
			utmParamCache = "";
		} else {
			utmParamCache = settings.getString("utmParameter", "");
		}

		this.sysData.utmParameter = utmParamCache;
		this.sysData.reservedField5 = reservedField5;
		return this.sysData;
    }

	/**
	 * Null is saved as empty, and the value is read back on the next buildSysData.
	 */
	public final void setLoginType(String loginType) {
		Logger.info("SysDataManager", "login type =" + loginType);
		settings.saveString("landType", loginType == null ? "" : loginType);
	}

	public final void setLoginName(String loginName) {
		settings.saveString("loginName", loginName == null ? "" : loginName);
	}

	public final void setMemberId(String s) {
		String memberId = s;
		if (s == null) {
			memberId = "";
		}
		settings.saveString("memberID", memberId);
	}

	public final void setPreviousVersionName(String s) {
		String versionName = s;
		if (s == null) {
			versionName = "";
		}
		settings.saveString("previousVersionName", versionName);
	}

	/**
	 * Null is accepted and passed through unchanged.
	 */
	public final void setReservedField5(String str) {
		this.reservedField5 = str;
	}

	/**
	 * Merged into extend on the next build, even when called before the first build.
	 */
	public final void setYxTokenId(String yxTokenId) {
		deviceInfoCache.put("yxtokenid", yxTokenId);
	}
}
