/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, behind typed put
 * and get methods. Every method except the constructor first calls PatchProxy.proxy with the
 * static changeQuickRedirect hook. When that result reports isSupported, the method returns the
 * proxy's result and skips its own body. Doubles and arbitrary objects are stored as strings,
 * because SharedPreferences has no double type. Int, long, float and boolean use their native
 * slots, so a key must be read back with the getter that matches how it was written.
 */
package com.cydetec.decoration.workflow.base.net.serverselect;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * SharedPreferences 数据的存储和修改
 */
public class ShareStorage {

    /**
     * Static, so one hook value is passed to the redirect check of every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SharedPreferences storage;

    public ShareStorage(Context context, String name) {

        // MODE_PRIVATE keeps the file to this app, and instances created with the same name read
        // and write the same stored data.
        storage = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6575, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes every key in this file; apply() updates the in-memory copy at once and writes to
        // disk in the background.
        storage.edit().clear().apply();
    }

    public void put(String key, Object val) {
        if (PatchProxy.proxy(new Object[]{key, val}, this, changeQuickRedirect, false, 6576, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores val.toString(), so a null val throws NullPointerException. A boxed number such as
        // an Integer resolves to this overload rather than put(String, int), so it is stored as a
        // string, and getInt on that key would then throw ClassCastException.
        storage.edit().putString(key, val.toString()).apply();
    }

    public void put(String key, int val) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(val)}, this, changeQuickRedirect, false, 6577, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each put opens its own editor and applies it, so consecutive puts are separate writes
        // rather than one batch.
        storage.edit().putInt(key, val).apply();
    }

    public void put(String key, float val) {
        if (PatchProxy.proxy(new Object[]{key, new Float(val)}, this, changeQuickRedirect, false, 6578, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        storage.edit().putFloat(key, val).apply();
    }

    public void put(String key, boolean val) {
        // The boolean reaches the proxy as a Byte of 1 or 0, while the Class array still declares
        // Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{key, new Byte(val ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6579, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        storage.edit().putBoolean(key, val).apply();
    }

    public void put(String key, String val) {
        if (PatchProxy.proxy(new Object[]{key, val}, this, changeQuickRedirect, false, 6580, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        storage.edit().putString(key, val).apply();
    }

    public void put(String key, long val) {
        if (PatchProxy.proxy(new Object[]{key, new Long(val)}, this, changeQuickRedirect, false, 6581, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        storage.edit().putLong(key, val).apply();
    }

    public void put(String key, double val) {
        if (PatchProxy.proxy(new Object[]{key, new Double(val)}, this, changeQuickRedirect, false, 6582, new Class[]{String.class, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Written as text, so 2.5 is stored as "2.5" and getDouble parses it back; reading the
        // same key with getFloat would throw ClassCastException.
        storage.edit().putString(key, Double.valueOf(val).toString()).apply();
    }

    public String getString(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 6583, new Class[]{String.class}, String.class);
        // A missing key comes back as an empty string, never null, which URL.getServer relies on
        // for its isEmpty() check.
        return proxy.isSupported ? (String) proxy.result : storage.getString(key, "");

    }

    public String getString(String key, String def) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, def}, this, changeQuickRedirect, false, 6584, new Class[]{String.class, String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : storage.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6585, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : storage.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Integer(def)}, this, changeQuickRedirect, false, 6586, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : storage.getInt(key, def);
    }

    public float getFloat(String key, float def) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Float(def)}, this, changeQuickRedirect, false, 6587, new Class[]{String.class, Float.TYPE}, Float.TYPE);
        return proxy.isSupported ? ((Float) proxy.result).floatValue() : storage.getFloat(key, def);
    }

    public double getDouble(String key, double def) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Double(def)}, this, changeQuickRedirect, false, 6588, new Class[]{String.class, Double.TYPE}, Double.TYPE);
        if (proxy.isSupported) {
            return ((Double) proxy.result).doubleValue();
        }
        String stored = storage.getString(key, null);
        // A missing key yields def. A stored string that is not a number, for example one written
        // by put(String, Object) from a non-numeric value, makes parseDouble throw
        // NumberFormatException.
        return stored != null ? Double.parseDouble(stored) : def;
    }

    public long getLong(String key, long def) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Long(def)}, this, changeQuickRedirect, false, 6589, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : storage.getLong(key, def);
    }
}
