/*
 * Reads facts about the device, the app and the network from Android system services, Build
 * constants, /proc and /sys files, and shell commands, and returns each as a string. The static
 * methods need no context. The instance methods use the application context held by a lazily
 * created singleton. Most methods catch failures, log them through Logger, and return an empty or
 * default string instead of throwing. Memory and storage sizes are rounded up into coarse buckets
 * so that devices with similar capacity report the same value.
 */
package com.mivaro.sastatistics.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.sastatistics.shell.ShellUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public final class SysInformation {
	private static final Object lock = new Object();

	private static SysInformation instance;

	private Context context;

	private SysInformation(Context context) {
		this.context = context;
	}

	/**
	 * Creates the instance at most once under the lock, keeping the application context so no
	 * Activity is retained. Later arguments are ignored.
	 */
	public static SysInformation getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				context = context.getApplicationContext();
				instance = new SysInformation(context);
			}
		}
		return instance;
	}

	/**
	 * Takes the total size of the data partition and uses two buckets below 1024 MiB, split at
	 * 256. Larger sizes become whole GB rounded up to a power of two. For example, 50,000 MiB
	 * gives 50000/1024 = 48, and 48 rounds up to 64, so the result is "64". The loop stops at
	 * 2^10, and larger sizes fall through to the final return.
	 */
	public static String getTotalStorage() {
		StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
		// Both operands are cast to long before multiplying, so large partitions do not overflow
		// int arithmetic.
		long totalBytes = (long) statfs.getBlockSize() * (long) statfs.getBlockCount();
		if (totalBytes > 0L) {
			int ceil = (int) Math.ceil(new Float(totalBytes / 1048576L).doubleValue());
			if (ceil < 1024) {
				if (ceil <= 256) {
					return "";
				}
				return "";
			}
			// Integer division truncates, so 1536 MiB gives 1 GB, which returns "1".
			long sizeGb = ceil / 1024;
			// round up to the next power of two
			for (int i = 0; i < 11; i++) {
				double pow = Math.pow(2.0, i);
				if (sizeGb <= pow)
					return Math.round(pow) + "";
			}
		}
		return "";
	}

	/**
	 * Rejects an empty value, any length other than 14 or 15, and the ten repeated-digit strings.
	 * binarySearch relies on that array being sorted ascending, which it is.
	 */
	private static boolean isInvalidDeviceId(String imei) {
		return TextUtils.isEmpty(imei) || (imei.length() != 15 && imei.length() != 14) || Arrays.binarySearch(new String[] { "000000000000000", "111111111111111", "222222222222222", "333333333333333",
                "444444444444444", "555555555555555", "666666666666666",
				"777777777777777", "888888888888888", "999999999999999" }, imei) >= 0;
	}

	/**
	 * Takes token 1 of the first /proc/meminfo line as kB, converts it to MiB and rounds up.
	 * Values of 1024 MiB or more are rounded up to a multiple of 1024. For example, 3,900,000 kB
	 * gives 3808.6, rounded up to 3809, which returns "4096". Values above 18 × 1024 fall through
	 * to the final return.
	 */
	public static String getTotalRam() {
		String string = null;
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			string = bufferedReader.readLine();
			string = string.split("")[1];
			bufferedReader.close();
		} catch (Exception e) {
			Logger.error("SysInformation", "reader ram exception " + e.toString());
		}
		if (!TextUtils.isEmpty(string)) {
			int ceil = (int) Math.ceil(new Float(Float.valueOf(string).floatValue() / 1024.0F).doubleValue());
			if (ceil <= 0) {
				return "";
			}
			if (ceil < 1024) {
				if (ceil < 256) {
					return "";
				}
				return "";
			}
			for (int i = 1; i < 19; i++) {
				int ii = i * 1024;
				if (ceil <= ii)
					return ii + "";
			}
		}
		return "";
	}

	/**
	 * Reads the cpu0 maximum-frequency file through cat in 24-byte chunks. A positive integer is
	 * divided by 1000, so "1800000" returns "1800". Empty, non-numeric or non-positive output is
	 * returned as the trimmed text.
	 */
	public static String getCpuMaxFreq() {
		String output = "";
		try {
			String[] command = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			ProcessBuilder processBuilder = new ProcessBuilder(command);
			InputStream inputStream = processBuilder.start().getInputStream();
			byte[] buffer = new byte[24];
			while (true) {
				if (inputStream.read(buffer) == -1) {
					inputStream.close();
					break;
				}
				output = output + new String(buffer);
			}

		} catch (IOException ioException) {
			Logger.error("SysInformation", "get cpu freq exception " + ioException.toString());
		}
		String trim = output.trim();
		if (TextUtils.isEmpty(trim)) {
			return trim;
		}
		try {
			int cpufreq = Integer.valueOf(trim);
			if (cpufreq > 0) {
				return String.valueOf(cpufreq / 1000) + "";
			}
		} catch (Throwable throwable) {
			Logger.error("SysInformation", "do cpu freq result exception " + throwable.toString());
		}
		return trim;
	}

	public static String getCpuModel() {
		// The shell output is used only when the exit code is 0; otherwise the result is empty.
		ShellUtils.CommandResult shellresult = ShellUtils.execCommand(new String[] {});
		if (shellresult.exitCode == 0)
			return shellresult.msg;
		else
			return "";
	}

	public static String getModel() {
		// For example, manufacturer "M" and model "X1" give "M*X1".
		return Build.MANUFACTURER + "*" + Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	@SuppressLint("MissingPermission")
	private String getDeviceId() {
		TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (Build.VERSION.SDK_INT >= 23 && telephonymanager.getPhoneCount() > 1) {
				for (int i = 0; i < telephonymanager.getPhoneCount(); i++) {
					String slotDeviceId = telephonymanager.getDeviceId(i);
					Logger.error("SysInformation", i + " getDeviceId - " + slotDeviceId);
					if (!SysInformation.isInvalidDeviceId(slotDeviceId))
						return slotDeviceId;
				}
			} else {
				String deviceId = telephonymanager.getDeviceId();
				Logger.error("SysInformation", " getDeviceId - " + deviceId);
				if (!SysInformation.isInvalidDeviceId(deviceId))
					return deviceId;
			}
		} catch (Exception exception) {
		}
		return "";
	}

	/**
	 * Only the interface named wlan0 is used; an interface without a hardware address is skipped.
	 * Each byte is formatted and the final character is removed. If several interfaces match, the
	 * last one wins. Any throwable is logged and the value found so far is returned.
	 */
	public static String getMacAddress() {
		String macAddress = "";
		try {
			Iterator<NetworkInterface> iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
			do {
				if (!iterator.hasNext())
					break;
				NetworkInterface networkinterface = iterator.next();
				if (networkinterface.getName().equalsIgnoreCase("wlan0")) {
					byte hardwareAddress[] = networkinterface.getHardwareAddress();
					if (hardwareAddress == null)
						continue;
					StringBuilder stringbuilder = new StringBuilder();
					byte bytes[] = hardwareAddress;
					int length = bytes.length;
					for (int j = 0; j < length; j++) {
						byte b = bytes[j];
						stringbuilder.append(String.format("", new Object[] { Byte.valueOf(b) }));
					}

					if (stringbuilder.length() > 0)
						stringbuilder.deleteCharAt(stringbuilder.length() - 1);
					macAddress = stringbuilder.toString();
				}
			} while (true);
		} catch (Throwable throwable) {
			Logger.error("SysInformation", "mac throwable " + throwable.toString());
		}
		return macAddress;
	}

	/**
	 * Maps groups of IMSI prefixes to a provider name. An unmatched IMSI keeps the initial value,
	 * and an empty IMSI returns early.
	 */
	public final String getProviderName() {
		String providerName = "";
		try {
			String imsi = getImsi();
			if (TextUtils.isEmpty(imsi))
				return "";
			if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))
				providerName = "";
			else if (imsi.startsWith("46001") || imsi.startsWith("46006"))
				providerName = "";
			else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"))
				providerName = "";
			Logger.info("SysInformation", "providers name IMSI = " + imsi);
		} catch (Throwable throwable) {
			Logger.error("SysInformation", "providers name throwable " + throwable.toString());
		}
		return providerName;
	}

	@SuppressLint("MissingPermission")
	public final String getImsi() {
		TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = "";
		try {
			imsi = telephonymanager.getSubscriberId();
		} catch (Throwable throwable) {
			Logger.error("SysInformation", "providers name throwable " + throwable.toString());
		}
		Logger.info("SysInformation", "getIMSI = " + imsi);
		return imsi;
	}

	/**
	 * Uses the Android ID unless it is empty or one of the two all-zero ids. The fallback
	 * concatenates the last decimal digit of the lengths of 13 Build fields into a 13-digit
	 * string. Because the chain starts with a String, the digits are joined rather than summed, so
	 * BOARD length 7 and BRAND length 6 start the id with "76".
	 */
	public final String getUniqueId() {
		String id = getAndroidId();
		if (TextUtils.isEmpty(id) || id.equals("0000000000000000") || id.equals("000000000000000")) {
			// build a pseudo id from the lengths of the build properties
			String s1 = "";
			String prefix;
			// SUPPORTED_ABIS exists only from API 21, so older releases use CPU_ABI.
			if (Build.VERSION.SDK_INT >= 21) {
				prefix = s1 + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.SUPPORTED_ABIS[0].length() % 10;
			} else {
				prefix = s1 + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10;
			}
			id = prefix + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
					+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
					+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length()
					% 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
		}
		return id != null ? id : "";
	}

	public final String getAndroidId() {
		// Settings.Secure.getString returns null when the value is absent, and getUniqueId handles
		// that case.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@SuppressLint("MissingPermission")
	public final String getImei() {
		String imei = "";
		TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (Build.VERSION.SDK_INT >= 26) {
				for (int i = 0; i < telephonymanager.getPhoneCount(); i++) {
					String slotImei = telephonymanager.getImei(i);
					Logger.info("SysInformation", i + "getImei - " + slotImei);
					if (!SysInformation.isInvalidDeviceId(slotImei)) {
						imei = slotImei;
						break;
					}
				}

			}
			if (TextUtils.isEmpty(imei)) {
				imei = getDeviceId();
			}
		} catch (Exception exception) {
			imei = "";
		}
		Logger.info("SysInformation", "final return imei id = " + imei);
		return imei;
	}

	public final String getAppLabel() {
		PackageManager packagemanager = context.getPackageManager();
		String label = "";
		try {
			PackageInfo packageinfo = packagemanager.getPackageInfo(context.getPackageName(), 0);
			label = packageinfo.applicationInfo.loadLabel(packagemanager).toString();
		} catch (Throwable throwable) {
			Logger.error("SysInformation", "app label throwable " + throwable.toString());
		}
		return label;
	}

	/**
	 * Returns null when the icon is not a BitmapDrawable, because the failed cast is caught, or
	 * when the lookup fails.
	 */
	public final Bitmap getAppIcon() {
		BitmapDrawable bitmapdrawable = null;
		try {
			ApplicationInfo applicationinfo = context.getApplicationInfo();
			PackageManager packagemanager = context.getPackageManager();
			Drawable drawable = packagemanager.getApplicationIcon(applicationinfo);
			bitmapdrawable = (BitmapDrawable) drawable;
		} catch (Throwable throwable) {
			bitmapdrawable = null;
			Logger.error("SysInformation", "app icon throwable " + throwable.toString());
		}
		if (bitmapdrawable == null) {
			return null;
		} else {
			return bitmapdrawable.getBitmap();
		}
	}

	/**
	 * Returns an empty string if the package lookup throws.
	 */
	public final String getVersionName() {
		PackageManager packageManager = context.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageinfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageinfo.versionName;
		} catch (Throwable throwable) {
			Logger.error("SysInformation", "app version name throwable " + throwable.toString());
		}
		return versionName;
	}

	/**
	 * API 13 and lower use getMetrics. Newer releases use getRealSize, the full display size, and
	 * fall back to the metrics when either dimension is 0.
	 */
	public final String getResolution() {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		int version = Build.VERSION.SDK_INT;
		StringBuffer sb = new StringBuffer();
		if (version <= 13) {
			display.getMetrics(dm);
			String resolution = sb.append(dm.widthPixels).append("").append(dm.heightPixels).toString();
			Logger.info("SysInformation", "version <= 13" + "宽：" + dm.widthPixels + "" + dm.heightPixels);
			return resolution;
		}

		Point point = new Point();
		display.getRealSize(point);
		Logger.info("SysInformation", "info size.x:" + point.x + "  size.y:" + point.y);
		if (point.x != 0 && point.y != 0) {
			return point.x + "" + point.y;
		}
		display.getMetrics(dm);
		String resolution = sb.append(dm.widthPixels).append("").append(dm.heightPixels).toString();
		return resolution;
	}

	/**
	 * A missing meta-data bundle or key throws and is caught. An empty result becomes the fixed
	 * default "11000".
	 */
	public final String getChannel() {
		PackageManager packageManager = context.getPackageManager();
		String channel = "";
		try {
			ApplicationInfo applicationinfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = applicationinfo.metaData;
			channel = bundle.get("Suning_MobAd_CHANNEL").toString();
		} catch (Throwable throwable) {
			Logger.error("SysInformation", "source channel throwable " + throwable.toString());
			channel = "";
		}
		return TextUtils.isEmpty(channel) ? "11000" : channel;
	}

	public final boolean isWifiEnabled() {
		// "wifi" is the same string as Context.WIFI_SERVICE.
		WifiManager wifimanager = (WifiManager) context.getSystemService("wifi");
		return wifimanager.isWifiEnabled();
	}

	/**
	 * Returns "NONE" when there is no connected or connecting network, or when any exception
	 * occurs. Type 1 reports "WIFI". Type 0 is split by subtype into three buckets, with 13 alone
	 * in its own bucket, and unlisted subtypes give "UNKNOWN". All other types give "UNKNOWN".
	 */
	public final String getNetworkType() {
		ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isConnectedOrConnecting()) {
				int type = networkinfo.getType();
				String networkType;
				switch (type) {
					case 0:
						int subtype = networkinfo.getSubtype();
						switch (subtype) {
							case 13:
								return "";

							case 3: // '\003'
							case 5: // '\005'
							case 6: // '\006'
							case 8: // '\b'
							case 9: // '\t'
							case 10: // '\n'
							case 12: // '\f'
							case 14: // '\016'
							case 15: // '\017'
								return "";

							case 1: // '\001'
							case 2: // '\002'
							case 4: // '\004'
							case 7: // '\007'
							case 11: // '\013'
								return "";

						}
						return "UNKNOWN";

					case 1: // '\001'
						networkType = "WIFI";
						break;

					default:
						networkType = "UNKNOWN";

				}
				return networkType;
			} else {
				return "NONE";

			}
		} catch (SecurityException securityexception) {
			Logger.error("SysInformation", "" + securityexception.toString());
		} catch (Throwable throwable) {
			Logger.error("SysInformation", "" + throwable.toString());
		}
		return "NONE";
	}
}
