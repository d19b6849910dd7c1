/*
 * Stand-in for FastBle's HexUtil (com.clj.fastble:FastBleLib, not served), written from its callers:
 * formatHexString gives lower-case hex, as the library; hexStringToBytes gives null for null or
 * empty text.
 */
package com.clj.fastble.utils;

public class HexUtil {
    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) hex = "0" + hex;
            sb.append(hex);
            if (addSpace) sb.append(" ");
        }
        return sb.toString().trim();
    }

    /**
     * Unlike the library, blank text gives null here, and a non-hex character throws
     * NumberFormatException where the library throws nothing.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.trim().isEmpty()) return null;
        String s = hexString.trim().toUpperCase();
        int length = s.length() / 2;
        byte[] d = new byte[length];
        for (int n = 0; n < length; n++) {
            d[n] = (byte) Integer.parseInt(s.substring(2 * n, 2 * n + 2), 16);
        }
        return d;
    }
}
