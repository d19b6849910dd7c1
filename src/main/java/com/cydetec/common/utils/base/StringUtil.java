/*
 * Adds a format method to the inherited string helpers.
 */
package com.cydetec.common.utils.base;

import java.util.Locale;

/**
 * String helpers: isBlanks/trim come from the VR module's copy; format adds a locale-fixed,
 * never-throwing String.format.
 */
public class StringUtil extends com.cydetec.common.vr.util.StringUtil {

    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            // Locale.US keeps separators fixed, so "%,d" with 1234 gives "1,234"; a pattern that
            // does not match its arguments throws, and the raw pattern is returned.
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
