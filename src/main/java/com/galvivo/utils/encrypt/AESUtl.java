/*
 * Encrypts and decrypts text with AES in ECB mode and PKCS5 padding. The key string's UTF-8 bytes
 * are cut or zero-padded to a valid AES key length, and Base64 without line breaks carries the
 * cipher text.
 */
package com.galvivo.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) over UTF-8 text, cipher text as Base64; the key part a stays empty.
 */
public class AESUtl {
    public static String a = "";

    private static byte[] run(int mode, String key, byte[] data) throws Exception {
        byte[] raw = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        // Keys of 32 bytes or more use their first 32 bytes, keys of 24 to 31 bytes use 24, and
        // shorter keys use 16. For example, a 20-byte key is cut to 16, and a 10-byte key gets 6
        // zero bytes appended by Arrays.copyOf.
        int size = raw.length >= 32 ? 32 : (raw.length >= 24 ? 24 : 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"));
        return cipher.doFinal(data);
    }

    // Decrypts Base64 cipher text.
    public static String decrypt(String key, String data) throws Exception {
        // A wrong key or bad padding makes doFinal throw, and the exception goes to the caller.
        return new String(run(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    // Encrypts into Base64.
    public static String encrypt(String key, String data) throws Exception {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
