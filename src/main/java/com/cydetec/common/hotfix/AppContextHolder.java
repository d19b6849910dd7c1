/*
 * Static slot for the application context, set by LJHotFixSdk.init and read afterwards.
 */
package com.cydetec.common.hotfix;

import android.content.Context;

public class AppContextHolder {
    private static Context sContext;

    static void init(Context context) {
        sContext = context;
    }

    static Context appContext() {
        return sContext;
    }
}
