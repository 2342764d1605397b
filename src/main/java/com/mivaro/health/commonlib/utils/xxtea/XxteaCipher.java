package com.mivaro.health.commonlib.utils.xxtea;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * @Description xxtea加密解密
 */
public final class XxteaCipher {

    private final static int DELTA = 0x9e3779b9;

    /**
     * 加密
     *
     * @param data 数据
     * @param key  密钥
     * @return 密文
     */
    public final static byte[] encrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        return toByteArray(encodeWords(toIntArray(data, true), toIntArray(padKey16(key), false)), false);
    }

    /**
     * 加密
     *
     * @param data 数据
     * @param key  密钥
     * @return 密文
     */
    public final static byte[] encrypt(String data, String key) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return encrypt(data.getBytes("UTF-8"), key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 加密(使用base64)
     *
     * @param data 数据
     * @param key  密钥
     */
    public final static String encryptToBase64(String data, String key) {
        byte[] rs = encrypt(data, key);
        if (rs == null) {
            return null;
        }
        return Base64Coder.encode(rs);
    }

    /**
     * 解密
     *
     * @param cipher 密文
     * @param key    密钥
     * @return 明文
     */
    public final static byte[] decrypt(byte[] cipher, byte[] key) {
        if (cipher.length == 0) {
            return cipher;
        }
        return toByteArray(decodeWords(toIntArray(cipher, false), toIntArray(padKey16(key), false)), true);
    }

    /**
     * 解密
     *
     * @param cipher 密文
     * @param key    密钥
     */
    public final static byte[] decrypt(byte[] cipher, String key) {
        try {
            return decrypt(cipher, key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 解密(使用base64)
     *
     * @param cipher 密文
     * @param key    密钥
     */
    public final static String decryptFromBase64(String cipher, String key) {
        byte[] rs = decrypt(Base64Coder.decode(cipher), key);
        if (rs == null) {
            return null;
        }
        try {
            return new String(rs, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Calculate MX
     *
     * @param sum int
     * @param y   int
     * @param z   int
     * @param p   int
     * @param e   int
     * @param k   int[]
     * @return int
     */
    private static int mix(int sum, int y, int z, int p, int e, int[] k) {
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    /**
     * Encode the data word array.
     *
     * @param v int[]
     * @param k int[]
     * @return int[]
     */
    private static int[] encodeWords(int[] v, int[] k) {
        int y, z, sum, limit = v.length - 1;
        int n = limit;
        if (n < 1) {
            return v;
        }
        sum = 0;
        z = v[n];
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            for (int p = 0; p < limit; p++) {
                y = v[p + 1];
                z = v[p] += mix(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mix(sum, y, z, limit, e, k);
        }
        return v;
    }

    /**
     * Decode the data word array.
     *
     * @param v int[]
     * @param k int[]
     * @return int[]
     */
    private static int[] decodeWords(int[] v, int[] k) {
        int limit = v.length - 1;
        int n = limit;
        if (n < 1) {
            return v;
        }
        int y = v[0];
        int q = 6 + 52 / (n + 1);
        int sum = q * DELTA;
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            for (int p = n; p > 0; p--) {
                int z = v[p - 1];
                y = v[p] -= mix(sum, y, z, p, e, k);
            }
            int z = v[n];
            y = v[0] -= mix(sum, y, z, 0, e, k);
            sum -= DELTA;
        }
        return v;
    }

    /**
     * Pad the key to 16 bytes if necessary.
     *
     * @param key byte[]
     * @return byte[]
     */
    private static byte[] padKey16(byte[] key) {
        if (key.length == 16) {
            return key;
        }

        byte[] tmpKey = new byte[16];
        if (key.length < 16) {
            System.arraycopy(key, 0, tmpKey, 0, key.length);
        } else {
            System.arraycopy(key, 0, tmpKey, 0, 16);
        }

        return tmpKey;
    }

    /**
     * Pack the plain text byte array into an integer array.
     *
     * @param data    byte[]
     * @param addSize boolean
     * @return int[]
     */
    private static int[] toIntArray(byte[] data, boolean addSize) {
        int n = (((data.length & 3) == 0)
                ? (data.length >>> 2)
                : ((data.length >>> 2) + 1));
        int[] result;

        if (addSize) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        n = data.length;
        for (int i = 0; i < n; i++) {
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    /**
     * Unpack an integer array into a byte array.
     *
     * @param data      int[]
     * @param withLength boolean
     * @return byte[]
     */
    private static byte[] toByteArray(int[] data, boolean withLength) {
        int n = data.length << 2;
        byte[] result;
        if (withLength) {
            int m = data[data.length - 1];
            n -= 4;
            if ((m < n - 3) || (m > n)) {// 验证解密出来的长度是否合法
                return null;
            }
            n = m;
        }
        result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) ((data[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
        }
        return result;
    }
}
