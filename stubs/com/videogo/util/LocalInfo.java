/*
 * Stand-in for the EZVIZ open SDK's com.videogo.util.LocalInfo (the SDK is not served; see
 * com.videogo.openapi.EZOpenSDK): the SDK's store of screen size, sound setting and its file
 * folder, which initLib sets up.
 */
package com.videogo.util;

import android.content.Context;

import java.io.File;

public class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private int navigationBarHeight;
    private boolean soundOpen = true;

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    public void setScreenWidthHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
    }

    public boolean isSoundOpen() {
        return soundOpen;
    }

    /** The SDK's own folder under the app's files ("EZOpenSDK"); empty before initLib. */
    public String getFilePath() {
        if (context == null) {
            return "";
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "EZOpenSDK");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
