/*
 * Singleton wrapper around the private "sp_user" SharedPreferences file. It stores a last-config
 * timestamp (long) and an expiry value (int), and also gives generic string access. getInstance
 * must run first, because it creates both the instance and the static sp handle that every other
 * method reads. Writes go through put, which picks the typed editor call from the boxed value's
 * runtime class and saves with apply; the typed getters return zero or empty-string defaults.
 * Every method first defers to PatchProxy and returns the redirect's result when it reports the
 * call as supported.
 */
package com.ke.base.deviceinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SharedPreferenceManager {
    private static String KEY_EXPIRE = "key_expire";
    private static String KEY_LAST_CONFIG_TIME = "key_last_config_time";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SharedPreferenceManager sharedPreferenceManager;
    private static SharedPreferences sp;

    private SharedPreferenceManager() {
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The context is used
     * only while sp is still null, so contexts passed by later callers are ignored.
     */
    public static synchronized SharedPreferenceManager getInstance(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 451, new Class[]{Context.class}, SharedPreferenceManager.class);
        if (result.isSupported) {
            return (SharedPreferenceManager) result.result;
        }
        if (sharedPreferenceManager == null) {
            sharedPreferenceManager = new SharedPreferenceManager();
        }
        if (sp == null) {
            sp = context.getSharedPreferences("sp_user", Context.MODE_PRIVATE);
        }
        return sharedPreferenceManager;
    }

    /**
     * Hands out a fresh editor on sp; nothing it holds is persisted until the caller applies or
     * commits it.
     */
    public SharedPreferences.Editor getEditor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 452, new Class[0], SharedPreferences.Editor.class);
        return result.isSupported ? (SharedPreferences.Editor) result.result : sp.edit();
    }

    /**
     * Values of other types, including null, match no branch, so nothing is written for them, yet
     * apply still runs on the empty editor. apply updates the in-memory values at once and writes
     * them to disk in the background.
     */
    private void put(String str, Object obj) {
        if (PatchProxy.proxy(new Object[]{str, obj}, this, changeQuickRedirect, false, 453, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        if (obj instanceof Boolean) {
            edit.putBoolean(str, Boolean.valueOf(((Boolean) obj).booleanValue()));
        } else if (obj instanceof Float) {
            edit.putFloat(str, Float.valueOf(((Float) obj).floatValue()));
        } else if (obj instanceof Integer) {
            edit.putInt(str, Integer.valueOf(((Integer) obj).intValue()));
        } else if (obj instanceof Long) {
            edit.putLong(str, Long.valueOf(((Long) obj).longValue()));
        } else if (obj instanceof String) {
            edit.putString(str, (String) obj);
        }
        edit.apply();
    }

    public void putString(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 454, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        put(str, str2);
    }

    public String getString(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 455, new Class[]{String.class}, String.class);
        // A missing key reads back as "" rather than null.
        return result.isSupported ? (String) result.result : sp.getString(str, "");
    }

    /**
     * The private getters return 0, 0.0f or the given default when the key is absent. Reading a
     * key with a type different from the one it was stored with makes SharedPreferences throw
     * ClassCastException.
     */
    private long getLong(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 456, new Class[]{String.class}, Long.TYPE);
        return result.isSupported ? ((Long) result.result).longValue() : sp.getLong(str, 0L);
    }

    private float getFloat(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 457, new Class[]{String.class}, Float.TYPE);
        return result.isSupported ? ((Float) result.result).floatValue() : sp.getFloat(str, 0.0f);
    }

    private int getInt(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 458, new Class[]{String.class}, Integer.TYPE);
        return result.isSupported ? ((Integer) result.result).intValue() : sp.getInt(str, 0);
    }

    private boolean getBoolean(String str, boolean z) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 459, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : sp.getBoolean(str, z);
    }

    private void removeSPFromKey(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 460, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(str);
        edit.apply();
    }

    public void setLastConfigTime(long j) {
        if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 461, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // j autoboxes to Long, so put takes the putLong branch, matching the getLong read in
        // getLastConfigTime.
        put(KEY_LAST_CONFIG_TIME, j);
    }

    public long getLastConfigTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 462, new Class[0], Long.TYPE);
        // Yields 0 before any setLastConfigTime call.
        return result.isSupported ? ((Long) result.result).longValue() : getLong(KEY_LAST_CONFIG_TIME);
    }

    public void setExpireTime(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 463, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // i autoboxes to Integer and selects putInt; the key must stay an int because
        // getExpireTime reads it with getInt.
        put(KEY_EXPIRE, i);
    }

    public int getExpireTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 464, new Class[0], Integer.TYPE);
        // Returns 0 when no expiry has been stored.
        return result.isSupported ? ((Integer) result.result).intValue() : getInt(KEY_EXPIRE);
    }
}
