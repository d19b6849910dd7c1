/*
 * Stores one process-wide Context from init for appContext to return, preferring the application
 * context so no Activity stays referenced; a null argument keeps the old value.
 */
package com.cydetec.common.utils;

import android.content.Context;

/**
 * Holds the application context for the common SDKs. {@link CommonSdk#init} fills it.
 */
public class ContextHolder {
    private static volatile Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context appContext() {
        return sContext;
    }
}
