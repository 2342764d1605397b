/*
 * Supplies framing, JSON and UDP helpers for the device link. mapToJson turns outgoing commands
 * into JSON, and encodeFrame prefixes the UTF-8 bytes with a length header from intToBytes, lowest
 * byte first; bytesToInt reads such a header back. For UDP, an XXTEA-encrypted JSON body is
 * wrapped in an outer JSON object with a version field, and parseUdpData reverses this, accepting
 * only version "2".
 */
package com.mivaro.health.datacomm.util;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.xxtea.XxteaCipher;
import com.mivaro.health.datacomm.api.ErrorCodes;
import com.mivaro.health.datacomm.api.TagPrefix;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */

public class DataUtil2 {

    private static String TAG = TagPrefix.prefix + "DataUtil";

    public static byte[] intToBytes(int value) {
        byte[] read_buf = new byte[ErrorCodes.LENGTH_HEADER_SIZE];
        // Lowest byte first: 300 (0x012C) becomes 2C 01 00 00.
        read_buf[0] = (byte) (value & 0xff);
        read_buf[1] = (byte) ((value >> 8) & 0xff);
        read_buf[2] = (byte) ((value >> 16) & 0xff);
        read_buf[3] = (byte) ((value >> 24) & 0xff);
        return read_buf;

    }

    public static int bytesToInt(byte[] data) {
        int a = -1;
        if (data != null && data.length == ErrorCodes.LENGTH_HEADER_SIZE) {
            // Returns -1 unless exactly LENGTH_HEADER_SIZE bytes are given; masking each shifted
            // byte stops sign extension from leaking into higher bytes, so 2C 01 00 00 gives 300.
            a = (data[0] & 0xff) | ((data[1] << 8) & 0xff00) | ((data[2] << 16) & 0xff0000) | ((data[3] << 24) & 0xff000000);
        }
        return a;
    }

    /**
     * 构建协议帧：长度头 + 数据
     *
     * @param cmd 命令数据(json)
     * @return 协议数据
     */
    public static byte[] encodeFrame(String cmd) {
        // Null or empty input returns null, while a failed encoding returns an empty array.
        if (TextUtils.isEmpty(cmd)) return null;

        byte[] frame = new byte[0];

        try {
            byte[] payload = cmd.getBytes("utf-8");

            int size = payload.length;

            if (size == 0) return frame;

            // Example: "{}" is 2 UTF-8 bytes, so the frame is 2 plus the header size, with the
            // header first and the payload after it.
            frame = new byte[size + ErrorCodes.LENGTH_HEADER_SIZE];

            byte[] header = DataUtil2.intToBytes(size);

            System.arraycopy(header, 0, frame, 0, header.length);

            System.arraycopy(payload, 0, frame, ErrorCodes.LENGTH_HEADER_SIZE, size);

            DebugLogger.logDebug(TAG, "sendData.length = " + frame.length);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return frame;
    }


    public static Map<String, Object> parseJsonToMap(String text) {

        // Empty input gives null; malformed JSON is logged and gives an empty map, so callers must
        // handle both.
        if (TextUtils.isEmpty(text)) return null;

        Map<String, Object> map = new HashMap<>();

        try {
            JSONObject o = new JSONObject(text);
            Iterator<String> keys = o.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, o.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String mapToJson(Map<String, Object> map) {

        // Null or empty maps give null; values go through JSONObject.put, so keys mapped to null
        // are dropped.
        if (DataUtil2.isEmptyMap(map)) return null;

        JSONObject o = new JSONObject();
        Set<String> keys = map.keySet();
        if (keys == null) return "";
        try {
            for (String key : keys) {
                o.put(key, map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o.toString();
    }

    public static String getCurrentUserId() {
        UserService2 service = (UserService2) ServiceLocator.get("user");
        // Looks up the user service by name and casts it; returns null when nobody is logged in.
        return service.isLoggedIn() ? service.getUserId() : null;
    }




    /**
     * 判断集合是否为空
     */
    public static boolean isEmptyMap(Map map) {
        return map == null || map.size() == 0;
    }

    public static boolean isEmptyList(List list) {
        return list == null || list.size() == 0;
    }

    public static String bytesToHex(byte[] buffer) {

        StringBuilder sb = new StringBuilder();

        // Needs a non-null buffer; each byte becomes two uppercase hex digits, e.g. 0x0A gives
        // "0A".
        for (int i = 0; i < buffer.length; i++) {

            //将buffer的每个字节转换为2个字节的十六进制字符串，不够2个字节，左边补0
            String hexString = Integer.toHexString(buffer[i] & 0xff);

            if (hexString.length() == 1) hexString = '0' + hexString;

            sb.append(hexString.toUpperCase());
        }

        return sb.toString();

    }

    //-----------------------UDP----------------------------

    /**
     * 根据协议要求,返回发送数据
     *
     * @param deviceId 设备id
     */
    public static String buildUdpSendString(String deviceId, int commandId) {

        Map<String, Object> map = new HashMap<String, Object>();
        // The inner JSON holds the command id as a string, function type 0 and the device id; it
        // is encrypted with the shuffled fixed key, then wrapped under sn_udp_data with sn_version
        // "2".
        map.put("sn_cmd_id", "" + commandId);
        map.put("sn_func_type", "0");
        map.put("sn_device_id", deviceId);
        String originalData = DataUtil2.mapToJson(map);
        Log.d(TAG, "getUDPSendString,origin data = " + originalData);

        String xDate = XxteaCipher.encryptToBase64(originalData, AppUtils2.shuffleChars("baWRcT7FuKTi5PDEViDYASxDN62M"));

        // The map is reused for the outer envelope; the inner fields are already serialized, so
        // clearing them loses nothing.
        map.clear();
        map.put("sn_version", "2"); //  版本号
        map.put("sn_udp_data", xDate);
        // 算出最终的数据
        String finalData = DataUtil2.mapToJson(map);

        return finalData;
    }


    /**
     * UDP返回报文解析
     */
    public static Map<String, Object> parseUdpData(String data) {

        Map<String, Object> resultMap = DataUtil2.parseJsonToMap(data);

        // Empty or unparsable input returns that null or empty map as is, and a version other than
        // the string "2" returns null.
        if (DataUtil2.isEmptyMap(resultMap)) {
            return resultMap;  // 空
        }

        String version = (String) resultMap.get("sn_version");
        if (!"2".equals(version)) {
            DebugLogger.logDebug(TAG, "udp data version may be not right");
            return null;
        }

        String aDate = (String) resultMap.get("sn_udp_data");

        // Decrypts with the same shuffled key used for sending, then parses the result as the
        // inner JSON map.
        String xDate = XxteaCipher.decryptFromBase64(aDate, AppUtils2.shuffleChars("baWRcT7FuKTi5PDEViDYASxDN62M"));

        return DataUtil2.parseJsonToMap(xDate);
    }
}
