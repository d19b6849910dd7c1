// Stand-in for com.ke.ljplugin.LjPlugin, the plug-in host API (a RePlugin fork) that loads plug-in APKs
// into this app. That host is the maker's own SDK and is neither in this repository nor served by
// Maven Central. This stand-in is a host with no plug-ins installed: every plug-in lookup answers
// "none" (null / empty list / false). The global binder registry is real: binders registered in
// this process can be fetched by name.
package com.ke.ljplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ke.ljplugin.model.PluginInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LjPlugin {
    private static final String TAG = "LjPlugin";
    private static final Map<String, IBinder> GLOBAL_BINDERS = new ConcurrentHashMap<>();

    public static ClassLoader fetchClassLoader(String pluginName) {
        return null;
    }

    public static Context fetchContext(String pluginName) {
        return null;
    }

    public static IBinder fetchBinder(String pluginName, String binderName) {
        return null;
    }

    public static String fetchPluginNameByClassLoader(ClassLoader classLoader) {
        return null;
    }

    public static List<PluginInfo> getPluginInfoList() {
        return Collections.emptyList();
    }

    public static boolean registerGlobalBinder(String name, IBinder binder) {
        if (name == null || binder == null) {
            return false;
        }
        GLOBAL_BINDERS.put(name, binder);
        return true;
    }

    public static IBinder getGlobalBinder(String name) {
        return name == null ? null : GLOBAL_BINDERS.get(name);
    }

    public static boolean startActivity(Context context, Intent intent, String pluginName, String activity) {
        Log.w(TAG, "plug-in host not present: cannot start " + pluginName + "/" + activity);
        return false;
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        Log.w(TAG, "plug-in host not present: cannot start " + intent);
        return false;
    }
}
