/*
 * Implements XXTEA over 32-bit words. encrypt zero-pads the UTF-8 text to a multiple of 8 bytes,
 * packs it little-endian into ints, runs btea with a positive word count and unpacks the result.
 * decrypt does the same with a negated count. The key is packed the same way, and mx reads k[0] to
 * k[3], so the key must encode to at least 16 bytes.
 */
package com.mivaro.smarthome.bleconfig.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * desc: XXTea加密 解密算法
 */

public class XXTea {

    public static final String XXTEA_KEY = "REPLACE_WITH_KEY";

    /**
     * Data is handled in 8-byte blocks (two ints). btea needs at least two words to do anything.
     */
    private static final int XXTEA_ALIGNMENT_BYTES = 8;

    /**
     * This is the usual XXTEA constant derived from the golden ratio.
     */
    private static final int DELTA = 0x9E3779B9;

    private XXTea() {
    }

    /**
     * 1，先转成 int数组
     * 2，解密
     * 3，transfer解密后的 int数组到 byte[]
     *
     * @param data 需解密的数据
     * @param key  密钥
     */
    public static byte[] decrypt(byte[] data, String key) {
        int dataLength = data.length;
        // Input that is not a multiple of 8 bytes gives an empty array, not an exception.
        if (dataLength % XXTEA_ALIGNMENT_BYTES > 0) {
            return new byte[0];
        }

        int[] iData = toIntArray(data); //转换成容器长度为len的整数数组
        // len is the word count: 16 bytes give 4 ints.
        int len = dataLength / XXTEA_ALIGNMENT_BYTES * 2;

        // The negative count selects btea's decryption branch.
        btea(iData, -len, toIntArray(getBytes(key)));
        byte[] retRaw = toByteArray(iData);
        return Arrays.copyOf(retRaw, retRaw.length);
    }

    /**
     * 1，先转成 int 数组
     * 2，加密
     * 3，transfer加密后的 int数组到 byte[]
     *
     * @param str 需加密的原始数据
     * @param key 密钥
     */
    public static byte[] encrypt(String str, String key) {
        byte[] data = getBytes(str);
        int dataLength = data.length;
        // The length is rounded up to a multiple of 8: 13 bytes become 16, 16 stay 16, and 0 stays
        // 0 (btea then does nothing and an empty array is returned).
        int endPix = dataLength % XXTEA_ALIGNMENT_BYTES > 0 ? 1 : 0;
        int maxLen = (dataLength / XXTEA_ALIGNMENT_BYTES + endPix) * XXTEA_ALIGNMENT_BYTES;
        byte[] dataByte = new byte[maxLen];
        // The bytes after the text stay zero. BleMessageUtil removes this padding after
        // decryption.
        System.arraycopy(data, 0, dataByte, 0, data.length);

        int[] iData = toIntArray(dataByte);

        int len = (dataByte.length / XXTEA_ALIGNMENT_BYTES) * 2;
        btea(iData, len, toIntArray(getBytes(key)));
        return toByteArray(iData);
    }

    /**
     * @param v      待加密或解密的整数数组
     * @param length 数组的大小，正数加密，负数解密
     * @param k      密码格式 按照数组排列，每4个元素为一组
     */
    private static void btea(int[] v, int length, int[] k) {
        //初始值 sum = 0
        //delta = 常数 0x9E3779B9
        //n 为数组长度
        int n = length;

        //加密
        if (n > 1) {
            int z = v[n - 1], y, sum = 0, e, p, q;
            // The number of rounds shrinks as the data grows: 4 words give 6 + 13 = 19 rounds.
            q = 6 + 52 / n;
            do {
                sum += DELTA;
                // e takes bits 2 and 3 of sum and, together with p, chooses which key word mx
                // uses.
                e = sum >> 2 & 3;
                for (p = 0; p < n - 1; p++) {
                    y = v[p + 1];
                    // Each word is changed using the next word (y) and the just-updated previous
                    // word (z).
                    z = v[p] += mx(sum, y, z, p, e, k);
                }
                y = v[0];
                // The last word wraps around and uses v[0] as its next word.
                z = v[n - 1] += mx(sum, y, z, p, e, k);
            } while (--q > 0);
            //解密
        } else if (n < -1) {
            n = -n;
            int z, y = v[0], sum, e, p, q;
            q = 6 + 52 / n;
            // Decryption starts sum at its final encryption value (wrapping on int overflow like
            // the additions did). It undoes the rounds by walking the words from last to first.
            sum = q * DELTA;
            do {
                e = sum >> 2 & 3;
                for (p = n - 1; p > 0; p--) {
                    z = v[p - 1];
                    y = v[p] -= mx(sum, y, z, p, e, k);
                }
                z = v[n - 1];
                // The inner loop leaves p at 0, so v[0] is undone with the same key index
                // encryption used for it.
                y = v[0] -= mx(sum, y, z, p, e, k);
                sum -= DELTA;
            } while (--q > 0);
        }
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // The unsigned shifts (>>>) bring in zeros, so negative words mix the same way as positive
        // ones.
        return (sum ^ y) + (k[p & 3 ^ e] ^ z) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
    }

    private static byte[] getBytes(String str) {
        try {
            // UTF-8 is a required charset on every Java platform, so the empty-array fallback is
            // not reached in practice.
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return new byte[0];
    }

    /**
     * 将数据的转换成整型数组
     *
     * @param data byte[]
     */
    private static int[] toIntArray(byte[] data) {
        // Callers pass lengths that are multiples of 4 (data in 8-byte blocks, a 16-byte key),
        // giving length / 4 ints.
        int[] result = new int[( (data.length & 3) == 0
                ? (data.length >>> 2)
                : (data.length >>> 3)) ];

        for (int i = 0; i < data.length; ++i) {
            // Byte i goes into int i/4 at bit offset 8*(i%4), so bytes 01 02 03 04 give
            // 0x04030201. The mask stops sign extension.
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }

        return result;
    }

    /**
     * 将整型数组转换成byte 数组
     *
     * @param data 整型数组
     */
    private static byte[] toByteArray(int[] data) {

        byte[] result = new byte[data.length * 4];
        int j = 0;

        for (int val : data) {
            byte[] temp = intToByteArray(val);
            // The low byte is written first, which reverses the little-endian packing of
            // toIntArray.
            result[j++] = temp[3];
            result[j++] = temp[2];
            result[j++] = temp[1];
            result[j++] = temp[0];
        }

        return result;
    }

    private static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }

}
