/*
 * Encrypts bytes with AES (ECB mode, PKCS5 padding) under a caller-supplied raw key, getting a new
 * Cipher on each call.
 */
package com.branoro.airkiss.sdk;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AesEncryptor {
    /**
     * @param key Must be 16 bytes.
     */
    public static byte[] encrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        // PKCS5 padding always adds 1 to 16 bytes, so output is a multiple of 16: 5 input bytes
        // give 16, and 16 give 32.
        return cipher.doFinal(data);
    }

}
