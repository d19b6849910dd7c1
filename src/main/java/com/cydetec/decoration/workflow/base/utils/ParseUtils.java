/*
 * Parses an int leniently. Null, empty or "null" give the default, while spaces and commas are
 * dropped, so " 1,234 " gives 1234.
 */
package com.cydetec.decoration.workflow.base.utils;

public abstract class ParseUtils {
    public static int toInt(String val, int defaultVal) {
        if (val == null || val.length() == 0 || val.equals("null")) {
            return defaultVal;
        }
        try {
            return Integer.parseInt(val.trim().replace(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
            // Non-numeric text and values outside int range both end here and give the default.
            return defaultVal;
        }
    }
}
