package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;

/**
 * Package facts of the running app.
 */
public class PackageUtils {

    /** The package name of the running app, or null without a context. */
    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
