/*
 * Gathers the package name, version and device model once per process, along with the time of
 * first access.
 */
package com.ke.httpserver.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Facts about the running app that crash reports carry: package, version, launch time, device.
 */
public class LJQAppInfoManager {
    private static volatile LJQAppInfoManager sInstance;

    /**
     * Clock at the first getInstance call, which LJQUploadUtils.init makes when it comes first.
     */
    public final long launchTime;
    public final String deviceModel;
    private final String packageName;
    private String pkgVerName = "";
    private long pkgVerCode;

    private LJQAppInfoManager(Context context) {
        launchTime = System.currentTimeMillis();
        deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // A null versionName becomes an empty string, so getPkgVerName never returns null.
            pkgVerName = info.versionName == null ? "" : info.versionName;
            // getLongVersionCode puts versionCodeMajor in the high 32 bits above versionCode.
            pkgVerCode = info.getLongVersionCode();
        } catch (Exception ignored) {
            // not installed under this name: leave the version empty
        }
    }

    public static LJQAppInfoManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LJQAppInfoManager.class) {
                if (sInstance == null) {
                    // Application context, so an activity passed in is not retained; the first
                    // caller fixes all values.
                    sInstance = new LJQAppInfoManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPkgVerName() {
        return pkgVerName;
    }

    public long getPkgVerCode() {
        return pkgVerCode;
    }
}
