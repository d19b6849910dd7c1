/*
 * Null-safe emptiness check; a string made only of spaces counts as not empty.
 */
package com.ke.crashly.common;

public class LJCStringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
