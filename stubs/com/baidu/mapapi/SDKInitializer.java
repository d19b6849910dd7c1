/*
 * Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi, a map engine with native code
 * that no registry serves). There is no map engine here: initialize() only keeps the application
 * context and logs that no map engine is present.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        Log.i("SDKInitializer", "map engine not present in this build; no map will render");
    }
}
