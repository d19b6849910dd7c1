/*
 * Returns the running app's package name, or null when no context is given.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;

public class PackageUtils {

    /** This app's package name, or null without a context. */
    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
