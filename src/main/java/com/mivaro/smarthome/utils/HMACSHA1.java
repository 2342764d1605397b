/*
 * Signs a string with a string key using HMAC-SHA1 and returns the signature as lowercase hex; a
 * second method turns any byte array into hex.
 */
package com.mivaro.smarthome.utils;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description: HMAC_SHA1加密算法
 *
 **/
public class HMACSHA1 {
    private static final String TAG = "HMACSHA1";
    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    /**
     * 使用HMAC-SHA1签名方法对对encryptText进行签名
     */
    public static String hMacSHA1Encrypt(String encryptText, String encryptKey) {
        byte[] rawHmac = null;
        StringBuilder stringBuilder = null;
        try {
            // Key and text are both encoded as UTF-8 before signing.
            byte[] data = encryptKey.getBytes(ENCODING);
            SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);

            byte[] text = encryptText.getBytes(ENCODING);
            rawHmac = mac.doFinal(text);

            stringBuilder = new StringBuilder(rawHmac.length);
            if (rawHmac != null && rawHmac.length > 0) {
                for (byte b : rawHmac) {
                    // Each byte becomes two uppercase hex digits that are lowered at the end, so a
                    // 20-byte SHA-1 result gives a 40-character string.
                    stringBuilder.append(String.format("%02X", b));
                }
            }
        } catch (Exception e) {
            // Any failure, a null text or key included, is logged and gives null rather than an
            // empty string.
            LogX.e("---计算hMacSha1签名失败" , e.toString());
            return null;
        }
        return stringBuilder.toString().toLowerCase();
    }

    /**
     * Masking with 0xFF maps negative bytes to 80–ff, and single digits get a leading zero: byte
     * -1 gives "ff" and 10 gives "0a"; null input gives an empty string.
     */
    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp = ""; //转成16进制后是前面去零后的字符串，
        for (int n = 0; b != null && n < b.length; n++) {
            // 整数转成十六进制表示
            tmp = Integer.toHexString(b[n] & 0xFF);
            if (tmp.length() == 1) {// 每个字节8位，转成16进制后为2个16进制位
                sb.append("0");
            }
            sb.append(tmp);
        }
        return sb.toString(); // 转成16进制串
    }

}
