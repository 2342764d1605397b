/*
 * Gives device identifiers and descriptions. The Android ID comes from system settings; when that
 * read fails or comes back empty, a random UUID is used instead, stored once in a private
 * SharedPreferences file and reused afterwards. The MAC address is read by running a shell command
 * on the wlan0 address file, and manufacturer and model come from Build.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

/**
 * <p>Title: DeviceUtil</p>
 * <p>Description:设备相关工具类</p>
 *
 */
public class DeviceUtil {

    /**
     * Name of the SharedPreferences file; the constants below it are keys inside that file, one
     * per kind of fallback ID.
     */
    private static final String DEVICE_UUID = "device_uuid";
    private static final String IMEI_UUID = "imei_uuid";
    private static final String MAC_UUID = "mac_uuid";
    private static final String ANDROIDID_UUID = "androidid_uuid";

    /**
     * 获取AndroidID
     *
     * @return
     */
    public static String getAndroidID(Context context) {

        String androidid = null;
        try {
            // If this read throws, the same read is tried once more below; a second failure, or an
            // empty result, falls back to the stored UUID.
            androidid = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            try {
                androidid = Settings.System.getString(context.getContentResolver(), "android_id");
            } catch (Exception e1) {
                return getUUID(context, ANDROIDID_UUID);
            }
        }
        if (TextUtils.isEmpty(androidid)) {
            //先读取sharedpreference中的数据，如果有则直接拿出来用做ID

            return getUUID(context, ANDROIDID_UUID);
        }

        return androidid;

    }

    /**
     * 获取UUID
     *
     * @return
     */
    private static String getUUID(Context context, String type) {
        // Returns the UUID saved under the given key, creating and saving one on first use, so
        // later calls with the same key get the same value.
        String uuid;
        SharedPreferences preferences = context.getSharedPreferences(DEVICE_UUID, Context.MODE_PRIVATE);
        if (preferences != null) {
            uuid = preferences.getString(type, "");
            if (TextUtils.isEmpty(uuid)) {
                //生成唯一ID，并记录到SharedPreferences中保存，每次都读取
                uuid = UUID.randomUUID().toString();
                // commit writes synchronously, so the value is stored before it is returned.
                preferences.edit().putString(type, uuid).commit();
            }
        } else {
            // Without preferences, a new UUID is made on every call and nothing is kept.
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * @function 取WiFi MAC地址
     * @return WiFi MAC地址
     */
    public static String getMac() {
        String macSerial = null;
        String line = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // Only the first line is read: a non-null line is trimmed and ends the loop, and a
            // null first line also ends it, leaving the result null.
            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            // If the command cannot be started or read, null is returned.
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The process is destroyed whether or not reading succeeded.
            if (pp != null) {
                pp.destroy();
            }
        }
        return macSerial;
    }


    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // The pattern \s* strips every whitespace run, e.g. "ABC 12 X" becomes "ABC12X"; a
            // null or empty model gives "".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }


}
