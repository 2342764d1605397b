/*
 * Computes an HMAC-SHA1 over the UTF-8 bytes of rawData, keyed with the UTF-8 bytes of key, and
 * returns it as lowercase hex.
 */
package com.mivaro.health.httplib.util;

import com.mivaro.health.commonlib.utils.DebugLogger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {


    /**
     * HmacSHA1 签名，返回小写十六进制字符串，失败时返回 null
     */
    public static String hmacSha1Hex(String rawData, String key) {
        try {
            // get an hmac_sha1 key from the raw key bytes
            Mac mac = Mac.getInstance("HmacSHA1");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm());
            mac.init(secretKeySpec);
            byte[] bytes = mac.doFinal(rawData.getBytes("UTF-8"));//返回字节数组
            StringBuilder sb = new StringBuilder(bytes.length);

            if (bytes!=null&& bytes.length>0) {
                for (byte b : bytes) {//再将字节数组循环转成字符串输出
                    // %02X on a byte prints its unsigned value, e.g. -1 gives FF, which is later
                    // lowered to ff; a 20-byte digest yields 40 characters.
                    sb.append(String.format("%02X",b));
                }
            }
            return sb.toString().toLowerCase();
        } catch (Exception ex) {
            DebugLogger.logError("---计算hMacSha1签名失败",ex.toString());
        }
        return null;
    }

}
