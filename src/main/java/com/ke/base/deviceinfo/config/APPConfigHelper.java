/*
 * Holds one shared AppConfig in a static field and forwards context, build environment type and
 * typeface reads to it, so setAppConfig must run first or each getter throws NullPointerException.
 */
package com.ke.base.deviceinfo.config;

import android.content.Context;
import android.graphics.Typeface;

public class APPConfigHelper {

    private static AppConfig mAppConfig;

    public static void setAppConfig(AppConfig appConfig) {
        mAppConfig = appConfig;
    }


    public static AppConfig getAppConfig() {
        return mAppConfig;
    }

    public static Context getContext() {
        return mAppConfig.getContext();
    }

    public static int getBuildEnvType() {
        return mAppConfig.getBuildEnvType();
    }

    public static Typeface getTypeface() {
        return mAppConfig.getTypeface();
    }

}
