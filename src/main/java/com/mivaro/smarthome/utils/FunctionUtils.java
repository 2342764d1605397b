/*
 * Static helpers for network status, lenient number parsing, app meta-data lookup, date formatting
 * and parsing, and appending text to a log file. Most of them catch their own exceptions and fall
 * back to 0, null, an empty string or the input instead of throwing. Callers therefore cannot tell
 * a failure from a real result with the same value.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类
 */
public class FunctionUtils {

	public static final float half = 0.5f;

	/**
	 * 检测网络状态
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Gives true only when an active network exists and is reported as available.
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * 将String转化为Float类型
	 */
	public static float parseFloatByString(String str) {
		// Null or unparsable input yields 0.0f, the same result as the string "0".
		float returnValue = 0.0f;
		try {
			returnValue = Float.parseFloat(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * 将String转化为Integer类型
	 */
	public static int parseIntegerByString(String str) {
		// Null, unparsable or out-of-range input yields 0, the same result as the string "0".
		int returnValue = 0;
		try {
			returnValue = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * 按指定格式对float进行格式化
	 */
	public static float getFloat(float f, String style) {
		// Rounds by going through text: f = 3.14159 with style "0.00" formats to "3.14", which
		// parses back to 3.14f; if the formatted text cannot be parsed, the result is 0.
		DecimalFormat df = new DecimalFormat(style);
		String r = df.format(f);
		return parseFloatByString(r);
	}

	/**
	 * 从应用meta-data中获取int值
	 */
	public static int getIntMetaData(Context context, String key) {
		int value = 0;

		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(getPackageName(context),
					PackageManager.GET_META_DATA);

			// A missing key gives 0, and an app with no meta-data has a null metaData, which is
			// caught and also gives 0.
			value = info.metaData.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 从手机API中获取应用包名
	 */
	public static String getPackageName(Context context) {
		String packageName = null;
		try {
			// Returns null if the package manager lookup fails.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packageName = packageInfo.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageName;
	}

	/**
	 * 日期格式化
	 */
	public static String formatLongDate(long date, String pattern) {
		Date curDate = new Date(date);
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An invalid pattern falls back to the raw millisecond value as text.
		return String.valueOf(date);
	}

	/**
	 * 获取当前时间
	 */
	public static long getCurrentTime() {
		Date curDate = new Date(System.currentTimeMillis());
		return curDate.getTime();
	}

	/**
	 * 保存日志文件 主要是保存长的字符串
	 */
	public static void saveLongLog(String logContent) {
		BufferedWriter writer = null;
		try {
			// Opens in append mode on each call, so each entry goes to the end of longLog.txt at
			// the external storage root, followed by CRLF.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(Environment
					.getExternalStorageDirectory() + "/longLog.txt", true)));

			writer.write(logContent + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按格式解析日期字符串，失败时返回null
	 */
	public static Date parseDate(String strTime, String format) {
		Date date = null;
		try {
			// Uses the default locale; unparsable text or a bad pattern returns null.
			DateFormat df = new SimpleDateFormat(format);
			date = df.parse(strTime);
		} catch (Exception e) {
			return date;
		}
		return date;
	}

	/**
	 * 按格式格式化日期，失败时返回空字符串
	 */
	public static String parseDate(Date date, String format) {
		String dateString = "";
		try {
			// A null date or an invalid pattern returns an empty string.
			DateFormat df = new SimpleDateFormat(format);
			dateString = df.format(date);
		} catch (Exception e) {
			return dateString;
		}
		return dateString;
	}
}
