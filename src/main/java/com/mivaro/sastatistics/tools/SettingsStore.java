/*
 * Process-wide wrapper around one private SharedPreferences file named after StatisticsProcessor,
 * with typed get and put for String, Boolean, Float, Long and Integer, plus helpers that keep JSON
 * lists in a string value. A single Editor is reused for every write, so deferred puts pile up in
 * it until any later commit, including one made by put or remove on another key. When built with a
 * null context, every write only logs a warning and every get returns its default.
 */
package com.mivaro.sastatistics.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.sastatistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.List;

public class SettingsStore {
	private static final String processorName = StatisticsProcessor.class
			.getCanonicalName();
	private static volatile SettingsStore emKitSettingsStore;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private SettingsStore(Context context) {
		if (context == null) {
			return;
		}
		prefs = context.getSharedPreferences(processorName,
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Double-checked locking on the volatile field: the context of the first call decides the
	 * backing file, and later contexts are ignored.
	 */
	public static SettingsStore getInstance(Context context) {
		if (emKitSettingsStore == null) {
			synchronized (SettingsStore.class) {
				if (emKitSettingsStore == null) {
					emKitSettingsStore = new SettingsStore(context);
				}
			}
		}
		return emKitSettingsStore;
	}

	private <T> void saveValue(String key, T value, boolean commit) {
		if (editor == null) {
			Logger.warn("GeneralInformation", "Settings Editor is NULL");
			return;
		}
		// Values of any other type, and null, match no branch and are not stored, though the log
		// line below still runs.
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		}

		Logger.debug("GeneralInformation", "save cover key :" + key + "=" + value);
		if (commit) {
			commit();
		}
	}

	@TargetApi(9)
	public final void commit() {
		if (editor == null) {
			Logger.warn("GeneralInformation", "Settings Editor is NULL");
			return;
		}
		// From API 9, apply writes to disk in the background and returns at once; older versions
		// fall back to the blocking commit.
		if (Build.VERSION.SDK_INT >= 9) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public final void remove(String key) {
		if (editor == null) {
			Logger.warn("GeneralInformation", "Settings Editor is NULL");
			return;
		}
		editor.remove(key);
		Logger.debug("GeneralInformation", "remove key:" + key);
		commit();
	}

	public final <T> void put(String key, T defaultValue) {
		saveValue(key, defaultValue, true);
	}

	public final <T> void appendToList(String key, T defaultValue,
			Class<T> clazz) {
		// A missing value, or text that does not parse as a JSON array of clazz, starts a fresh
		// list, so unreadable existing content is replaced by a one-element list.
		String oriStr = get(key, "");
		List<T> list = GsonUtil.fromJsonList(oriStr, clazz);
		if (list == null)
			list = new ArrayList<T>();
		list.add(defaultValue);
		oriStr = GsonUtil.toJson(list);

		if (!TextUtils.isEmpty(oriStr)) {
			saveValue(key, oriStr, true);
		}
	}

	public final <T> void appendAllToList(String key, List<T> list,
			Class<T> clazz) {
		String oriStr = get(key, "");
		List<T> oriList = GsonUtil.fromJsonList(oriStr, clazz);
		if (oriList == null)
			oriList = new ArrayList<T>();
		oriList.addAll(list);
		oriStr = GsonUtil.toJson(oriList);

		if (!TextUtils.isEmpty(oriStr)) {
			saveValue(key, oriStr, true);
		}
	}

	public final <T> void putDeferred(String key, T defaultValue) {
		saveValue(key, defaultValue, false);
	}

	public final <T> T get(String key, T defaultValue) {
		T result = defaultValue;
		if (prefs == null) {
			Logger.warn("GeneralInformation", "Settings is NULL");
			return result;
		}

		// The type is chosen from defaultValue's runtime class, so a null default or an
		// unsupported type returns the default without reading; a key stored under a different
		// type makes SharedPreferences throw ClassCastException.
		if (defaultValue instanceof String) {
			result = (T) prefs.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			result = (T) Boolean.valueOf(prefs.getBoolean(key,
					(Boolean) defaultValue));
		} else if (defaultValue instanceof Float) {
			result = (T) Float.valueOf(prefs.getFloat(key,
					(Float) defaultValue));
		} else if (defaultValue instanceof Long) {
			result = (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
		} else if (defaultValue instanceof Integer) {
			result = (T) Integer.valueOf(prefs.getInt(key,
					(Integer) defaultValue));
		}

		Logger.debug("GeneralInformation", "get key: " + key + "=" + result);
		return result;
	}
}
