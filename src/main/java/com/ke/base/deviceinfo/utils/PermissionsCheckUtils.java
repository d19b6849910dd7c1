/*
 * Reports whether any of a set of runtime permissions is still denied to the app. lackPermissions
 * walks the list, checks each entry through ContextCompat in lackPermission, and stops at the
 * first denial. Both methods consult PatchProxy first and return the redirect's boxed result when
 * it reports the call as supported.
 */
package com.ke.base.deviceinfo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PermissionsCheckUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断是否缺少权限
     */
    public static boolean lackPermissions(final Context context, final String... permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, null, changeQuickRedirect, true, 420, new Class[]{Context.class, String[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns true at the first denied permission; an empty varargs array skips the loop and
        // yields false, meaning nothing is lacking.
        for (String permission : permissions) {
            if (lackPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when checkSelfPermission returns PERMISSION_DENIED for this single permission.
     */
    private static boolean lackPermission(final Context context, final String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 421, new Class[]{Context.class, String.class}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
