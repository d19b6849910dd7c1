/*
 * Forwards to java.util.Objects.requireNonNull, which throws NullPointerException (with the
 * message, if given) for null and otherwise returns its argument.
 */
package com.cydetec.common.utils.java;

/**
 * The null checks of java.util.Objects, for callers that import this package's name.
 */
public class Objects {

    public static <T> T requireNonNull(T obj) {
        return java.util.Objects.requireNonNull(obj);
    }

    public static <T> T requireNonNull(T obj, String message) {
        return java.util.Objects.requireNonNull(obj, message);
    }
}
