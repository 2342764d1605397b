/*
 * Device checks for Xiaomi handsets: isXiaomi compares Build.MANUFACTURER, and the MIUI check
 * reads the system property ro.miui.ui.version.name through a getprop process.
 */
package com.mivaro.mobile.manager.compatible;

import android.os.Build;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 描述:该类用来处理小米相关的兼容事项
 */
@Deprecated
public class XiaoMi {
	private static final String TAG = "XiaoMi compatible";

	/**
	 * 获取miui版本号
	 * 
	 * @return miui版本号
	 */
	private static String getMiuiVersionName() {
		BufferedReader bufferedReader = null;
		Process process = null;
		try {
			// Only the first output line is read, and the finally block closes the reader and
			// destroys the process on every path.
			process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			return bufferedReader.readLine();
		} catch (IOException e) {
			SuningLog.e(TAG, e);
		} finally {
			if (null != bufferedReader) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					SuningLog.e(TAG, e);
				}
			}
			if (null != process) {
				process.destroy();
			}
		}

		// Reached only after an IOException. If the command prints nothing, readLine returns null
		// instead.
		return "UNKNOWN";
	}

	/**
	 * 判断当前是否是小米手机
	 * 
	 * @return true表示是小米手机，false表示不是小米手机
	 */
	public static boolean isXiaomi() {
		return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * 判断小米手机的miui版本号是否为V8
	 * 
	 * @return true表示miui版本号为V8，否则返回false
	 */
	public static boolean isMiuiVersionMoreThan8() {
		// True only when the property reads exactly "V8", in any case; "V9", "UNKNOWN" or null all
		// give false.
		if ("V8".equalsIgnoreCase(getMiuiVersionName())) {
			return true;
		}
		return false;
	}
}
