/*
 * Parses decimal int text, falling back to a default instead of throwing.
 */
package com.cydetec.common.utils.base;

/**
 * Number parsing that answers 0 instead of throwing on null or malformed text.
 */
public class SafeParseUtil {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4.2" or an overflow such
            // as "3000000000" gives defValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
