package com.cydetec.common.vr.util;

import android.os.Build;

/**
 * Get the current version number
 */
public class Version {

    /**
     * Read once at class load, because the API level cannot change while the process runs.
     */
    private static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * SDK中获取到的SDK版本号小于参数version返回true，否则返回false
     *
     * @param version 目标版本号
     * @return true if less than version, false otherwise
     */
    public static boolean lessThan(int version) {
        return SDK_INT < version;
    }

}
