/*
 * Reads and writes string entries in Android SharedPreferences, keeping one opened instance in a
 * static cache keyed by file name. Every public method goes through getPreferences, which reopens
 * the file only when the requested name differs from the cached one or after clear() has dropped
 * the instance.
 */
package com.mivaro.health.chartlib.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.health.chartlib.sync.SyncKeyHelper;

/**
 * Shared Preference 助手类.
 */
public class PreferenceHelper {
	/** 偏好设置文件. */
	private static SharedPreferences sharedPreferences;
	/** 当前缓存实例对应的文件名. */
	private static String sharedPreferencesName;

	/**
	 * 获取并创建偏好设置文件.
	 */
	private static SharedPreferences getPreferences(Context context, String prefName) {
		// A null or empty prefName selects SyncKeyHelper.chartSaveFile, so such callers all share
		// that file.
		String prefs = TextUtils.isEmpty(prefName) ? SyncKeyHelper.chartSaveFile : prefName;
		if (null == sharedPreferences || !prefs.equals(sharedPreferencesName)) {
			sharedPreferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
			sharedPreferencesName = prefs;
		}
		return sharedPreferences;
	}

	/**
	 * 释放缓存的偏好设置实例.
	 */
	public static void clear() {
		if (null != sharedPreferences) {
			// sharedPreferencesName is kept, but the null instance alone makes the next
			// getPreferences call reopen the file.
			sharedPreferences = null;
		}
	}


	/**
	 * 是否包含某个KEY.
	 */
	public static boolean contains2(Context mContext, String prefName, String key) {
		return getPreferences(mContext, prefName).contains(key);
	}

	/**
	 * 保存配置.
	 *
	 */
	public static void putString(Context mContext, String prefName, String key, String value) {
		SharedPreferences sharedPreferences = getPreferences(mContext, prefName);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 读取配置.
	 */
	public static String getString2(Context mContext, String prefName, String key, String defValue) {
		return getPreferences(mContext, prefName).getString(key, defValue);
	}
}
