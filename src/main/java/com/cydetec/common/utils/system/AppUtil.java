/*
 * Reads app and process facts from the Context, PackageManager, ActivityManager, Build and the
 * process's /proc entry. getVersionName and getVersionCode share packageInfo, which turns a null
 * context or a failed lookup into null and so into an empty string. getUserAgent joins
 * getPackageName and getVersionName with Build fields. isMainProcess compares getProcessName with
 * the package name.
 */
package com.cydetec.common.utils.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.List;

/**
 * Facts about the running app: package, version, process, foreground state, user agent.
 */
public class AppUtil {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code as text (the statistics beans keep it as a string). */
    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The int versionCode field becomes text, e.g. 42 becomes "42".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Name of the current process, e.g. "com.example" or "com.example:coreservice". */
    public static String getProcessName() {
        // API 28 and above give the name directly; older systems, or an empty answer, fall through
        // to /proc.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && name.length() > 0) {
                return name;
            }
        }
        try (FileInputStream in = new FileInputStream("/proc/" + Process.myPid() + "/cmdline")) {
            byte[] buf = new byte[256];
            // A single read of up to 256 bytes, so a longer name is cut off.
            int n = in.read(buf);
            int len = 0;
            // cmdline holds NUL-separated arguments, so the name ends at the first NUL:
            // "com.example:core\0" gives "com.example:core". A read of -1 leaves len at 0 and
            // yields null.
            while (len < n && buf[len] != 0) {
                len++;
            }
            return len > 0 ? new String(buf, 0, len, "UTF-8") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName();
        // An unknown process name or a missing context counts as the main process.
        return name == null || context == null || name.equals(context.getPackageName());
    }

    /** Whether this app's process is the one the user sees (importance FOREGROUND). */
    public static boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        // A focused Activity counts as foreground without asking ActivityManager.
        if (context instanceof Activity && ((Activity) context).hasWindowFocus()) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only this process's entry decides; when it is absent the answer is false.
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** "<package>/<version>;<channel>;<brand> <model>; Android <release>". */
    public static String getUserAgent(Context context, String channel) {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        try {
            // URLEncoder turns spaces into +, so model "X 1" becomes "X+1"; on failure the raw
            // values stay.
            brand = URLEncoder.encode(String.valueOf(brand), "UTF-8");
            model = URLEncoder.encode(String.valueOf(model), "UTF-8");
        } catch (Exception ignored) {
            // keep raw values
        }
        return getPackageName(context) + "/" + getVersionName(context) + ";" + (channel == null ? "" : channel)
                + ";" + brand + " " + model + "; Android " + Build.VERSION.RELEASE;
    }
}
