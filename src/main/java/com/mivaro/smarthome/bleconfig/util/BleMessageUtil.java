/*
 * Parses replies from the BLE module and never throws: malformed input gives an empty string. It
 * can read one JSON field or the response code. It decrypts the "d" field by Base64-decoding it,
 * XXTea-decrypting it with the shared key and cutting it at the first zero byte. It also turns the
 * last two bytes of a raw packet into a hex string.
 */
package com.mivaro.smarthome.bleconfig.util;

import org.json.JSONObject;

public class BleMessageUtil {

    /**
     * 从json格式字符串中获取想要key的内容
     */
    public static String parseJsonByKey(String content, String key) {
        String resultStr = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has(key)) {
                // The has check means a missing key gives "" rather than any default from
                // optString.
                resultStr = jsonObject.optString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 解析模组回复中的code
     */
    public static String parseJsonRespCode(String content) {
        String resultStr = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("code")) {
                resultStr = jsonObject.optString("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 解析模组发送的包体
     * 1，先base64解析
     * 2，在xxtea 解析
     *
     * @param content ble收到的包体
     */
    public static String decryptData(String content) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject.optString("VER");
            String d = jsonObject.optString("d");
            byte[] base64Bytes = Base64.decode(d);
            // XXTea.decrypt returns an empty array when the decoded length is not a multiple of 8;
            // that case ends as "".
            byte[] decryptData = XXTea.decrypt(base64Bytes, XXTea.XXTEA_KEY);
            // The decrypted bytes carry the zero padding added by XXTea.encrypt, so they are
            // trimmed before being turned into text.
            result = deleteBlankChar(decryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除空白字符
     */
    private static String deleteBlankChar(byte[] bytes) {
        int blankIndex = 0;
        String result = "";
        try {
            // 没有补零时保留全部内容
            blankIndex = bytes.length;
            // The text is cut at the first zero byte: bytes 'a','b',0,0 give "ab". With no zero
            // byte all bytes are kept.
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 0) {
                    blankIndex = i;
                    break;
                }
            }
            result = new String(bytes, 0, blankIndex, "UTF-8");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * 解析包尾，判断类型
     *
     * @param value 原始包体
     */
    public static String parseEndChar(byte[] value) {
        String result = "";
        // A null packet or one shorter than two bytes gives "".
        if (value != null && value.length >= 2) {
            // Bytes are shown as two lowercase hex digits each, so a packet ending 0D 0A gives
            // "0d0a", the trailer BleLinkMsg writes.
            String secondLastByteHex = String.format("%02x", value[value.length - 2]);
            String lastByteHex = String.format("%02x", value[value.length - 1]);
            result = secondLastByteHex + lastByteHex;
        }
        return result;
    }
}
