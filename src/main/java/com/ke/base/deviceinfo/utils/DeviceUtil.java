/*
 * Static helpers that supply the device-info SDK's identifiers. getUDID and getUUID forward to the
 * app's common device helper with the held application context, and return an empty string when no
 * context is held. md5 hashes a string's UTF-8 bytes to lowercase hex, and returns an empty string
 * if hashing throws.
 */
package com.ke.base.deviceinfo.utils;

import android.content.Context;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.decoration.workflow.base.utils.ChannelUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Device identity for the device-info SDK, from the app's common device helpers. */
public class DeviceUtil {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and formatting with %02x keeps leading zeros, so each byte
                // becomes exactly two characters and the whole digest is 32 characters long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUDID() {
        Context context = ContextHolder.appContext();
        return context == null ? "" : com.cydetec.common.utils.device.DeviceUtil.getDeviceID(context);
    }

    public static String getUUID() {
        Context context = ContextHolder.appContext();
        return context == null ? "" : com.cydetec.common.utils.device.DeviceUtil.getUUID(context);
    }

    /** The app's channel. */
    public static String getChannel(Context context) {
        return ChannelUtil.getChannel(context);
    }
}
