/*
 * Formats counts with a "w" suffix and durations in seconds as hours, minutes and seconds, and
 * checks overlay permission. When that permission is missing, the check opens the system settings
 * screen as a side effect.
 */
package com.cydetec.jglive.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FormatUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Counts above 10000 are shown in units of ten thousand with two decimals, e.g. "1.23w"
    public static String formatCount(int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(count)}, null, changeQuickRedirect, true,
                10152, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Exactly 10000 stays "10000". Example: for 123456, 123456/10000 = 12 and 3456/100 = 34,
        // giving "12.34w". The second decimal is truncated, so 10099 gives "1.00w".
        if (count > 10000) {
            return count / 10000 + "." + String.format("%02d", count % 10000 / 100) + "w";
        }
        return String.valueOf(count);
    }

    public static String formatDuration(int duration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(duration)}, null, changeQuickRedirect,
                true, 10153, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: for 3725, 3725/3600 = 1, 62%60 = 2 and 3725%60 = 5 give "01:02:05". Hours do
        // not wrap, so 360000 gives "100:00:00".
        return String.format("%02d:%02d:%02d", duration / 60 / 60, duration / 60 % 60, duration % 60);
    }

    // Opens the overlay permission settings when the permission is missing
    public static boolean checkOverlayPermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10154,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (context == null) {
            return false;
        }
        // Below API 23, overlay permission is granted at install time, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                // The package: URI opens this app's own settings entry. False is returned at once,
                // so callers must check again after the user comes back.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
