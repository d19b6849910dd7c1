/*
 * Wraps close() in a catch of Exception, so checked IOException and runtime errors alike end here.
 */
package com.cydetec.common.utils.io;

import java.io.Closeable;

public class CloseableUtil {

    /** Closes the given object, ignoring null and any error from close(). */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do
        }
    }
}
