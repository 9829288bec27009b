/*
 * Two independent helpers with no shared state. decode turns Base64 bytes back into raw bytes.
 * encrypt turns a UTF-8 string into AES ciphertext carried as Base64 text.
 */
package com.gartenix.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Base64 decoding.
     */
    public static byte[] decode(byte[] base64) {
        return Base64.getDecoder().decode(base64);
    }

    /**
     * AES/ECB/PKCS5Padding with the key's UTF-8 bytes, in Base64 without line breaks. A key that is
     * not 16, 24 or 32 bytes throws.
     */
    public static String encrypt(String data, String key) throws GeneralSecurityException {
        // Cipher objects keep state between calls, so each call builds its own instead of sharing
        // one across threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
