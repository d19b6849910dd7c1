/*
 * Reads and writes single string and long values in named SharedPreferences files for
 * AbTestFetcher. Each public method resolves its file through getSharedPreferences, which opens a
 * file once and reuses that instance for later calls with the same name. An empty name selects the
 * package's default file name.
 */
package com.cydetec.common.abtest.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by file name; read and filled only inside the synchronized getSharedPreferences, so
     * concurrent callers share one instance per name.
     */
    private static Map<String, SharedPreferences> sharedPrefsCache = new HashMap<>();

    public static boolean putString(Context context, String key, String value, String prefsName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, value, prefsName}, null, changeQuickRedirect, true, 3373, new Class[]{Context.class, String.class, String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        SharedPreferences.Editor editor = getSharedPreferences(context, prefsName).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write reached storage, which
        // putString passes back to its caller.
        return editor.commit();
    }

    /**
     * Static synchronized, so the cache lookup and insertion happen under one class-wide lock.
     */
    private synchronized static SharedPreferences getSharedPreferences(Context context, String prefsName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, prefsName}, null, changeQuickRedirect, true, 3374, new Class[]{Context.class, String.class}, SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        // A null or empty name falls back to the package name plus "_preferences"; for a package
        // com.example.app that is com.example.app_preferences, which also becomes the cache key.
        if (TextUtils.isEmpty(prefsName)) {
            prefsName = getDefaultSharedPreferencesName(context);
        }
        SharedPreferences prefs = sharedPrefsCache.get(prefsName);
        if (prefs == null) {
            // MODE_PRIVATE limits the file to the calling app and apps sharing its user ID.
            prefs = context.getSharedPreferences(prefsName, getPrivateMode());
            sharedPrefsCache.put(prefsName, prefs);
        }
        return prefs;
    }

    private static int getPrivateMode() {
        return Context.MODE_PRIVATE;
    }

    public static String getString(Context context, String key, String defValue, String prefsName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, defValue, prefsName}, null, changeQuickRedirect, true, 3375, new Class[]{Context.class, String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // defValue is returned when the key is missing; AbTestFetcher passes "{}" for the flags
        // key.
        return getSharedPreferences(context, prefsName).getString(key, defValue);
    }

    public static boolean putLong(Context context, String key, long value, String prefsName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, new Long(value), prefsName}, null, changeQuickRedirect, true, 3378, new Class[]{Context.class, String.class, Long.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        SharedPreferences.Editor editor = getSharedPreferences(context, prefsName).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context context, String key, long defValue, String prefsName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, new Long(defValue), prefsName}, null, changeQuickRedirect, true, 3379, new Class[]{Context.class, String.class, Long.TYPE, String.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // A missing key returns defValue; AbTestFetcher passes 0, which makes the cache read as
        // expired.
        return getSharedPreferences(context, prefsName).getLong(key, defValue);
    }

    private static String getDefaultSharedPreferencesName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3384, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return context.getPackageName() + "_preferences";
    }
}
