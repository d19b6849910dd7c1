/*
 * Resolves a route request's URI against the route tables in PluginRouteTableHub and acts on the
 * first match. Depending on the entry point, it returns a fragment, starts a plugin activity
 * through LjPlugin, or queries a content provider for an IPC bundle. The fragment and navigate
 * entry points hand the request to the next handler, mNext, when nothing matches. Under a plugin
 * class loader the tables are read by reflection from the hub class loaded through
 * getMainClassLoader(). Otherwise they are read directly. The class and method lookups iterate
 * while holding the hub's matching read lock.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.schemastorage.PluginSchemaStorage;
import com.cydetec.router2.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginRouterHandle extends BaseHandle implements RequestHandle {

    private static final String TAG = "PluginRouterHandle";

    public PluginRouterHandle(RouteRequest request) {
        super(request);
    }

    /**
     * getFragment
     *
     * @return Fragment
     */
    @Override
    public Object getFragment(Context context) {
        // The first pass uses the tables as they are, and a matched class is turned into a
        // fragment by generateFragment.
        Pair<String, ? extends Class<?>> target = findPluginTarget();
        if (target != null) {
            return generateFragment(target.second);
        }

        LogUtil.e(TAG, "try again getFragment");
        // When nothing matched, PluginRouteTableHub.init is called with the application context
        // and the class lookup is repeated once before falling back to the method table.
        PluginRouteTableHub.init(context.getApplicationContext());
        target = findPluginTarget();
        if (target != null) {
            return generateFragment(target.second);
        }
        // method
        Method method = findMethodTarget();
        if (method != null) {
            // The matched method's return value is passed back as it is, even when it is null or
            // not a fragment.
            Object fragment = invokeMethod(method);
            // The request bundle becomes the fragment's arguments only when a bundle exists;
            // otherwise arguments are left untouched.
            Bundle bundle = mRequest.getBundle();
            // Arguments are set only when the result is a support or a platform Fragment, including
            // any subclass.
            if (bundle != null && fragment instanceof Fragment) {
                ((Fragment) fragment).setArguments(bundle);
            }
            // This check is separate from the support-library one above, so a platform fragment
            // also receives the bundle; an object can pass at most one of the two checks.
            if (bundle != null && fragment instanceof android.app.Fragment) {
                ((android.app.Fragment) fragment).setArguments(bundle);
            }
            return fragment;
        }

        // Neither the class table nor the method table matched, so the request goes to the next
        // handler in the chain.
        return mNext.getFragment(context);
    }

    /**
     * navigate
     *
     * @param context context
     * @return true/false
     */
    @Override
    public boolean navigate(Context context) {
        // A false result from the plugin path, for any reason, including no framework, no match or
        // a failed start, lets mNext try the same context.
        boolean ret = navigateToPlugin(context);
        if (!ret) {
            return mNext.navigate(context);
        }
        return ret;
    }

    /**
     * navigate
     *
     * @param fragment fragment
     * @return true/false
     */
    @Override
    public boolean navigate(Fragment fragment) {
        Context context = fragment.getActivity();
        // A support fragment that is not attached to an activity falls back to getContext().
        if (context == null) {
            context = fragment.getContext();
        }
        boolean ret = navigateToPlugin(context);
        if (!ret) {
            return mNext.navigate(context);
        }
        return ret;
    }

    /**
     * navigate
     *
     * @param fragment fragment
     * @return true/false
     */
    @Override
    public boolean navigate(android.app.Fragment fragment) {
        // The platform fragment path uses only getActivity(), with no fallback.
        Context context = fragment.getActivity();
        boolean ret = navigateToPlugin(context);
        if (!ret) {
            return mNext.navigate(context);
        }
        return ret;
    }

    /**
     * navigate
     *
     * @param context context
     * @return true/false
     */
    private boolean navigateToPlugin(Context context) {
        // Without the plugin framework the method returns false, so every navigate overload defers
        // to mNext.
        if (!PluginRouteTableHub.hasPluginFramework()) {
            return false;
        }

        Pair<String, ? extends Class<?>> pluginTarget = findPluginTarget();

        if (pluginTarget == null) {
            return false;
        }

        // generateIntent builds the intent for the matched class; a null intent counts as a failed
        // navigation.
        Intent intent = generateIntent(context, pluginTarget.second);
        if (intent == null) {
            return false;
        }

        String packageName = pluginTarget.first;
        String activityName = pluginTarget.second.getName();
        // The for-result path needs both a positive request code and an Activity context. With any
        // other context the request code is ignored and the plain start below is used.
        if (mRequest.mRequestCode > 0 && context instanceof Activity) {
            LogUtil.i(TAG,
                    "start plugin activity for result, activity=" + activityName);
            // The component uses the plugin name resolved from the table key rather than the
            // package name itself.
            intent.setComponent(new ComponentName(getPluginNameFromPackageName(packageName), activityName));
            return LjPlugin.startActivityForResult((Activity) context, intent, mRequest.mRequestCode, mRequest.getBundle());
        }

        LogUtil.i(TAG, "start plugin activity, activity=" + activityName);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return LjPlugin.startActivity(context, intent, getPluginNameFromPackageName(packageName), activityName);
    }

    /**
     * getPluginNameFromPackageName
     *
     * @param pluginPkgName 插件包名
     * @return 插件name
     */
    private String getPluginNameFromPackageName(String pluginPkgName) {
        // Scans the installed plugin list linearly and returns the name of the first entry whose
        // package name equals the argument. It returns the empty string when the list is null,
        // empty or has no match.
        List<PluginInfo> pluginList = LjPlugin.getPluginInfoList();
        if (pluginList != null && pluginList.size() > 0) {
            for (int i = 0, n = pluginList.size(); i < n; ++i) {
                if (pluginList.get(i).getPackageName().equals(pluginPkgName)) {
                    return pluginList.get(i).getName();
                }
            }
        }
        return "";
    }


    /**
     * intent
     *
     * @param context context
     * @return Intent
     */
    @Override
    public Intent getIntent(Context context) {
        // This handler never produces an intent, so callers always receive null from it.
        return null;
    }

    /**
     * ipc
     *
     * @param context context
     * @return Bundle
     */
    @Override
    public Bundle ipc(Context context) {
        Class<? extends IpcProvider> target = findProviderTarget();
        if (target == null) {
            return null;
        }

        Uri uri = Uri.parse("content://" + target.getCanonicalName() + "?query_key=" + Uri.encode(mRequest.mUri.toString()));
        Cursor cursor = null;
        Bundle bundle = null;

        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                Bundle extras = cursor.getExtras();
                // The result is read from the cursor's extras under route_provider_bundle, not
                // from its rows.
                bundle = extras.getBundle("route_provider_bundle");
            }
        } catch (Exception e) {
            // Any exception during the query is logged, and null is returned.
            LogUtil.i(TAG, "PluginRouterHandle ipc exception:" + e.toString());
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including after an exception.
                cursor.close();
            }
        }

        return bundle;
    }

    /**
     * findPluginTarget
     *
     * @return plugin name and target class
     */
    private Pair<String, ? extends Class<?>> findPluginTarget() {
        // The outer keys are plugin names, and each inner map goes from a route pattern to a
        // target class.
        Set<? extends Map.Entry<String, ? extends Map<String, ? extends Class<?>>>> entrySet;
        if (mRequest.mUri == null) {
            LogUtil.w(TAG,
                    "can not match target in route table, uri == null.");
            return null;
        }
        String pluginName = null;
        int totalPluginCount = 0;
        int totalClassCount = 0;

        PluginSchemaStorage.getInstance().checkSchema(mRequest.mUri);
        if (isPluginClassLoader()) {
            try {
                Class<?> clazz = Class.forName(PluginRouteTableHub.class.getName(), false, getMainClassLoader());
                Field classRouterTableField = clazz.getDeclaredField("classRouterTable");
                classRouterTableField.setAccessible(true);
                // The field is static, so the argument passed to get is ignored and the hub
                // class's own table is returned.
                Map<String, Map<String, Class<?>>> classRouterTable = (Map<String, Map<String, Class<?>>>) classRouterTableField.get(clazz);
                entrySet = classRouterTable.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG,
                        "find class target in plugin route table error, uri:" + mRequest.mUri, e);
                // If reflection fails, an empty set makes the loop below find nothing, and the
                // not-found logging runs.
                entrySet = new HashSet<>();
            }
        } else {
            entrySet = PluginRouteTableHub.classRouterTable.entrySet();
        }

        PluginRouteTableHub.classRouterRWL.readLock().lock();
        try {
            for (Map.Entry<String, ? extends Map<String, ? extends Class<?>>> entry : entrySet) {
                String key = entry.getKey();
                // Both counters exist only for the not-found log. They count plugins visited and
                // patterns tested, and each reaches the full table size when nothing matches.
                totalPluginCount++;
                for (Map.Entry<String, ? extends Class<?>> classEntry : entry.getValue().entrySet()) {
                    totalClassCount++;
                    // The first matching pattern wins, so when several patterns match, the map's
                    // iteration order decides the target.
                    if (match(mRequest.mUri, classEntry.getKey())) {
                        Class<?> target = classEntry.getValue();
                        LogUtil.i(TAG, "find navigate target in plugin route table, plugin="
                                + key + ",target=" + target);
                        pluginName = key;
                        // pluginName is assigned before this return, so the finally block still
                        // sees it, unlocks, and checks whether LjPlugin has a context for that
                        // plugin.
                        return Pair.create(pluginName, target);
                    }
                }
            }
        } finally {
            PluginRouteTableHub.classRouterRWL.readLock().unlock();
            // This check only logs; a missing plugin context does not stop the pair from being
            // returned.
            if (!TextUtils.isEmpty(pluginName)) {
                if (LjPlugin.fetchContext(pluginName) == null) {
                    LogUtil.e(TAG, "LjPlugin.fetchContext(" + pluginName + ") = null");
                }
            }
        }
        // This is reached only when no pattern matched; it logs the counts and dumps the stored
        // schemas.
        OnNotFindUri(mRequest.mUri, totalClassCount, totalPluginCount);
        return null;
    }

    /**
     * This is diagnostic only and has no effect on the lookup result.
     */
    private void OnNotFindUri(Uri uri, int totalClassCount, int totalPluginCount) {
        LogUtil.e(TAG, "find " + totalClassCount + " times, not find uri:" +
                uri.toString());
        LogUtil.e(TAG, "cur state plugin count = " + totalPluginCount);
        PluginSchemaStorage.getInstance().dumpSchema();
    }

    /**
     * 找方法
     *
     * @return Method
     */
    @Override
    public Method findMethodTarget() {
        Uri uri = mRequest.mUri;
        if (uri == null) {
            LogUtil.w(TAG, "can not match target in route table, uri == null.");
            return null;
        }

        String pluginName = null;
        PluginSchemaStorage.getInstance().checkSchema(mRequest.mUri);
        // Unlike the class table, the method table is flat, mapping each route pattern straight to
        // a Method.
        Set<? extends Map.Entry<String, ? extends Method>> entrySet;
        if (isPluginClassLoader()) {
            try {
                Class<?> clazz = Class.forName(PluginRouteTableHub.class.getName(), false, getMainClassLoader());
                Field classRouterTableField = clazz.getDeclaredField("methodRouterTable");
                classRouterTableField.setAccessible(true);
                Map<String, Method> classRouterTable = (Map<String, Method>) classRouterTableField.get(clazz);
                entrySet = classRouterTable.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find class target in plugin route table error, uri:" + mRequest.mUri, e);
                entrySet = new HashSet<>();
            }
        } else {
            entrySet = PluginRouteTableHub.methodRouterTable.entrySet();
        }

        Method target = null;
        PluginRouteTableHub.methodRouterRWL.readLock().lock();
        try {
            for (Map.Entry<String, ? extends Method> entry : entrySet) {
                String key = entry.getKey();
                if (match(uri, key)) {
                    target = entry.getValue();
                    LogUtil.i(TAG,
                            "find method target in route table, method=" + target);
                    return target;
                }
            }
        } finally {
            PluginRouteTableHub.methodRouterRWL.readLock().unlock();
            // Because target is set before the return inside the loop, the finally block can
            // derive the plugin name from the class loader of the method's declaring class and log
            // when that plugin has no context.
            if (target != null) {
                pluginName = LjPlugin.fetchPluginNameByClassLoader(target.getDeclaringClass().getClassLoader());
            }
            if (!TextUtils.isEmpty(pluginName)) {
                if (LjPlugin.fetchContext(pluginName) == null) {
                    LogUtil.e(TAG, "LjPlugin.fetchContext(" + pluginName + ") = null");
                }
            }
        }
        // This is reached only when no method pattern matched.
        return null;
    }

    /**
     * 找ContentProvider
     *
     * @return target
     */
    private Class<? extends IpcProvider> findProviderTarget() {
        Set<? extends Map.Entry<String, ? extends Class<? extends IpcProvider>>> entrySet;

        if (mRequest.mUri == null) {
            LogUtil.w(TAG,
                    "can not match target in route table, uri == null.");
            return null;
        }

        PluginSchemaStorage.getInstance().checkSchema(mRequest.mUri);
        if (isPluginClassLoader()) {
            try {
                Class<?> clazz = Class.forName(PluginRouteTableHub.class.getName(), false, getMainClassLoader());
                Field classRouterTableField = clazz.getDeclaredField("classProviderTable");
                classRouterTableField.setAccessible(true);
                Map<String, Class<? extends IpcProvider>> classRouterTable = (Map<String, Class<? extends IpcProvider>>) classRouterTableField.get(clazz);
                entrySet = classRouterTable.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find provider target in plugin route table error, uri:" + mRequest.mUri, e);
                entrySet = new HashSet<>();
            }
        } else {
            entrySet = PluginRouteTableHub.classProviderTable.entrySet();
        }

        // The first pattern matching the request URI returns its provider class, and null means
        // ipc returns null without querying.
        for (Map.Entry<String, ? extends Class<? extends IpcProvider>> entry : entrySet) {
            String target = entry.getKey();
            if (match(mRequest.mUri, target)) {
                Class<? extends IpcProvider> targetClass = entry.getValue();
                LogUtil.i(TAG,
                        "find provider target in route table, target=" + targetClass);
                return targetClass;
            }
        }

        return null;
    }

}
