/*
 * Triple-DES helper. The key string's UTF-8 bytes are cut or zero-padded to exactly 24 bytes. The
 * data's UTF-8 bytes are then encrypted, and the result is Base64-encoded on a single line.
 */
package com.ke.base.deviceinfo.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/** 3DES (DESede/ECB/PKCS5) encryption, Base64 output; the key's first 24 bytes are used. */
public class DESUtil {
    public static String encryptThreeDESECB(String data, String key) throws Exception {
        // Arrays.copyOf fixes the length at 24: for example, a 30-byte key keeps only its first 24
        // bytes, and a shorter key is padded.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESedeKeySpec(keyBytes)));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
