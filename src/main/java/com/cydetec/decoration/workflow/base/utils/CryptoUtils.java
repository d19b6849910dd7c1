/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding. The public String
 * methods encode text as UTF-8, pass it with a fixed key string to the private byte-array
 * overloads, and convert the result to or from Base64 with default flags, so decrypt accepts
 * exactly what encrypt produces. Both directions build the key and the IV the same way; changing
 * either on one side breaks decryption of existing data. Every method defers to a PatchProxy patch
 * when result.isSupported is true.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encrypt(String input) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 6784, new Class[]{String.class}, String.class);
        if (!result.isSupported) {
            // Base64 flag 0 is DEFAULT, which can insert line breaks into long output; decrypt
            // decodes with the same flag and accepts them. A null input throws
            // NullPointerException at getBytes.
            return Base64.encodeToString(encrypt("YOUR_24_BYTE_DESEDE_KEY_".getBytes("UTF-8"), input.getBytes("UTF-8")), 0);
        } else {
            return (String) result.result;
        }
    }

    public static String decrypt(String input) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 6785, new Class[]{String.class}, String.class);
        if (!result.isSupported) {
            return decrypt("YOUR_24_BYTE_DESEDE_KEY_".getBytes("UTF-8"), Base64.decode(input.getBytes("UTF-8"), 0));
        } else {
            return (String) result.result;
        }
    }

    private static byte[] encrypt(byte[] ENCODE_RULES, byte[] infomation) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ENCODE_RULES, infomation}, null, changeQuickRedirect, true, 6786, new Class[]{byte[].class, byte[].class}, byte[].class);
        if (!result.isSupported) {
            // DESedeKeySpec uses the first 24 bytes of the key and throws InvalidKeyException when
            // fewer are supplied.
            DESedeKeySpec dks = new DESedeKeySpec(ENCODE_RULES);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(dks);
            // Mode 1 is Cipher.ENCRYPT_MODE. The IV is the 8 bytes of a fixed string, matching the
            // block size. Padding rounds output up to a multiple of 8, so a 5-byte input gives 8
            // bytes and an 8-byte input gives 16.
            cipher.init(1, key, new IvParameterSpec("01234567".getBytes()));
            return cipher.doFinal(infomation);
        } else {
            return (byte[]) result.result;
        }
    }

    private static String decrypt(byte[] DECODE_RULES, byte[] info) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{DECODE_RULES, info}, null, changeQuickRedirect, true, 6787, new Class[]{byte[].class, byte[].class}, String.class);
        if (!result.isSupported) {
            DESedeKeySpec dks = new DESedeKeySpec(DECODE_RULES);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(dks);
            // Mode 2 is Cipher.DECRYPT_MODE. A mismatched key or IV, or corrupted input, usually
            // surfaces as a BadPaddingException thrown to the caller.
            cipher.init(2, key, new IvParameterSpec("01234567".getBytes()));
            return new String(cipher.doFinal(info), "UTF-8");
        } else {
            return (String) result.result;
        }
    }
}
