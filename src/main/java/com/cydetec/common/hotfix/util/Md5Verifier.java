/*
 * Decides whether a file matches an expected MD5. It hashes the file in 8 KB chunks and compares
 * the lowercase hex result with the given value, ignoring case and surrounding spaces.
 */
package com.cydetec.common.hotfix.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded patch against the md5 the server announced.
 */
public class Md5Verifier {

    /**
     * Returns false for an empty path or md5, a path that is not a regular file, or a read
     * failure; it never throws.
     */
    public static boolean checkMd5(String filePath, String md5) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(md5)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        String actual = fileMd5(file);
        return actual != null && actual.equalsIgnoreCase(md5.trim());
    }

    static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff stops negative bytes from sign-extending; each byte becomes
                // two hex digits, 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.e("Md5Verifier", "md5 of " + file + " failed", e);
            return null;
        }
    }
}
