package com.mivaro.odin.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the odin SDK's DES helper: DES/ECB/PKCS5 of the UTF-8 text under the first 8 bytes
 * of the key, Base64 without line breaks.
 */
public final class DesUtil {

    private DesUtil() {
    }

    public static String encrypt(String text, String key) {
        try {
            byte[] keyBytes = new byte[8];
            byte[] given = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(given, 0, keyBytes, 0, Math.min(8, given.length));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
