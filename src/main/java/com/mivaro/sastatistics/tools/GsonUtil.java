/*
 * Wraps one shared Gson instance in methods that never throw. Parse or serialize failures are
 * logged and turned into null, or into an empty map for fromJsonMap, so callers must check
 * results.
 */
package com.mivaro.sastatistics.tools;

import android.text.TextUtils;

import com.mivaro.gson.Gson;
import com.mivaro.gson.JsonArray;
import com.mivaro.gson.JsonElement;
import com.mivaro.gson.JsonParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GsonUtil {
	private final static Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz) {
		if (TextUtils.isEmpty(json)) {
			Logger.warn("GsonUtil", "fromJson json isEmpty");
			return null;
		}
		T result = null;
		try {
			result = gson.fromJson(json, clazz);
		} catch (Throwable e) {
			Logger.error("GsonUtil", "fromJson throwable " + e.toString());
		}
		return result;
	}
	
	public static String toJson(Object object) {
		String jsonStr = null;
		try {
			jsonStr = gson.toJson(object);
		} catch (Throwable e) {
			Logger.error("GsonUtil", "toJson throwable " + e.toString());
		}
		return jsonStr;
	}

	public static Map<String, String> fromJsonMap(String json) {
		if (TextUtils.isEmpty(json)) {
			return new HashMap<String, String>();
		}
		Map<String, String> map = new HashMap<String, String>();
		// If Gson throws, the empty map created above is returned, so fromJsonMap yields an empty
		// map for both empty and unparsable input.
		try {
			map = gson.fromJson(json, new StringMapTypeToken().getType());
		} catch (Throwable e) {
			Logger.error("GsonUtil", "getMapFromJson throwable " + e.toString());
		}
		return map;
	}

	public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
		if (TextUtils.isEmpty(json)) {
			Logger.warn("GsonUtil", "fromJsonList json isEmpty");
			return null;
		}
		List<T> list = null;
		try {
			list = new ArrayList<T>();
			// The text is parsed as a tree first and each array element is converted on its own; a
			// root that is not an array, or any element that fails to convert, discards the whole
			// list and returns null.
			JsonElement root = new JsonParser().parseReader(new StringReader(json));
			JsonArray jsonArray = root.getAsJsonArray();
			for (JsonElement element : jsonArray) {
				list.add(gson.fromJson(element, clazz));
			}
		} catch (Throwable e) {
			list = null;
			Logger.error("GsonUtil", "fromJsonList throwable " + e.toString());
		}
		return list;
	}
}
