/*
 * Builds the version string and the user-agent the IM sends. The user-agent joins the SDK version,
 * the Android release and the device model, then adds the host app's package and version name when
 * a context is given.
 */
package com.cydetec.sdk.im.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Version and user-agent strings the IM sends with its requests.
 */
public class AppUtils {
    private static final String IM_SDK_VERSION = "3.9.0";

    public static String getIMSDKVersion() {
        return IM_SDK_VERSION;
    }

    /**
     * For example "IMSDK/3.9.0 (Android 14; Pixel) com.example/1.2.0". Without a context only the
     * SDK and system parts are given.
     */
    public static String getIMSDKUserAgent(Context context) {
        StringBuilder ua = new StringBuilder("IMSDK/").append(IM_SDK_VERSION)
                .append(" (Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(')');
        if (context != null) {
            String versionName = null;
            try {
                // If the package lookup fails or versionName is null, the version part is left
                // empty; for example, "com.example/" ends with a bare slash.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (Exception ignored) {
            }
            ua.append(' ').append(context.getPackageName()).append('/').append(versionName == null ? "" : versionName);
        }
        return ua.toString();
    }
}
