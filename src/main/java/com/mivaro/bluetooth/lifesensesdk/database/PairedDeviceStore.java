/*
 * Saves paired Bluetooth devices as one Gson-serialized PairedDeviceInfo map in SharedPreferences,
 * under a key the caller supplies. saveDeviceInfo loads the current record through
 * PairedDeviceInfo.readPairedDeviceInfoFromFile and merges the device into its map. It relies on
 * findBroadcastId to drop any older entry for the same device ID, then hands the JSON to
 * writeToPreferences.
 */
package com.mivaro.bluetooth.lifesensesdk.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.ble.bean.LsDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class PairedDeviceStore {

	private final static String LOG_TAG = "b";

	public final static String PAIRED_DEVICE_CLASS_NAME = PairedDeviceInfo.class.getName();

	@SuppressLint("CommitPrefEdits")
	public static void saveDeviceInfo(Context context, String key, LsDeviceInfo device) {
		if (device == null)
			return;
		// The map key is the broadcast ID when it is non-empty, otherwise the device ID. For
		// example, device ID "A" with broadcast ID "B" is stored under "B".
		String deviceId = device.getDeviceId();
		if (!TextUtils.isEmpty(device.getBroadcastID())) {
			deviceId = device.getBroadcastID();
		}
		PairedDeviceInfo pairedDevice = PairedDeviceInfo.readPairedDeviceInfoFromFile(context);
		if (pairedDevice != null) {
			HashMap<String, LsDeviceInfo> paireds = pairedDevice.getPairedDeviceMap();
			if (paireds != null && paireds.size() > 0) {
				// The lookup compares stored devices by device ID, not by map key. An entry stored
				// under an earlier key, such as the device ID before a broadcast ID was known, is
				// removed before the new key is added, so one entry per device ID remains.
				String id = findBroadcastId(paireds, device.getDeviceId());
				if (id != null) {
					paireds.remove(id);
					paireds.put(deviceId, device);
				} else {
					paireds.put(deviceId, device);
				}
				pairedDevice.setPairedDeviceMap(paireds);
			} else {
				// A null or empty stored map is replaced by a fresh map holding only this device.
				paireds = new HashMap<String, LsDeviceInfo>();
				paireds.put(deviceId, device);
				pairedDevice.setPairedDeviceMap(paireds);
			}

		} else {
			pairedDevice = new PairedDeviceInfo();
			HashMap<String, LsDeviceInfo> paireds = new HashMap<String, LsDeviceInfo>();
			paireds.put(deviceId, device);
			pairedDevice.setPairedDeviceMap(paireds);
		}
		Gson gson = new Gson();
		String jsonString = gson.toJson(pairedDevice);
		Log.e("将内容写入文件", jsonString);
		writeToPreferences(context, key, jsonString);
	}

	/**
	 * Returns without writing when the context, key or content is null or the key is empty. The
	 * preferences file is named after the application info name and opened with mode 0, and commit
	 * writes synchronously.
	 */
	private static void writeToPreferences(Context context, String key, String content) {
		if (context == null || key == null || key.length() <= 0 || content == null) {
			Log.e(LOG_TAG, "Failed to save content to share preferences,is null....");
			return;
		}

		SharedPreferences preferences = context.getSharedPreferences(context.getApplicationInfo().name, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, content);
		editor.commit();
	}

	/**
	 * Returns the map key of an entry whose value has the given device ID, skipping null values.
	 * It returns null when there is no match or the inputs are null or empty. Because the map is a
	 * HashMap, which of several matches comes first is unspecified.
	 */
	public static String findBroadcastId(Map<String, LsDeviceInfo> devices, String deviceId) {
		if (deviceId == null || devices == null || devices.isEmpty()) {
			return null;
		}
		for (Map.Entry<String, LsDeviceInfo> entry : devices.entrySet()) {
			LsDeviceInfo pi = entry.getValue();
			if (pi == null) {
				continue;
			}
			if (deviceId.equals(pi.getDeviceId()))
				return entry.getKey();
		}
		return null;
	}

}
