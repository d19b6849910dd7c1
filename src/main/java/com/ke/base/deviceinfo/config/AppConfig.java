/*
 * Mutable settings holder with setters only for context and typeface. buildEnvType has no setter,
 * so in this class it always reads BUILD_ENV_RELEASE.
 */
package com.ke.base.deviceinfo.config;

import android.content.Context;
import android.graphics.Typeface;

/** What the device-info SDK needs from the app: context, typeface, build environment. */
public class AppConfig {
    /**
     * The only named build environment value in this class.
     */
    public static final int BUILD_ENV_RELEASE = 0;

    private Context context;
    private Typeface typeface;
    private int buildEnvType = BUILD_ENV_RELEASE;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getBuildEnvType() {
        return buildEnvType;
    }
}
