/*
 * Resolves a RouteRequest's URI against the tables RouteTableHub fills, then acts on the match: it
 * builds an Intent, creates or fetches a fragment, starts an activity, or queries an IPC content
 * provider. Lookup tries the class table before the method table, with the provider table used for
 * IPC, and the first key that match accepts wins. When nothing usable is found, most operations
 * hand the request to mNext, the next handler in the chain. Under a plugin class loader, the
 * tables are read from the main class loader's RouteTableHub by reflection, because a second copy
 * of that class holds its own static maps.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouterHandle extends BaseHandle implements RequestHandle {
    private static final String TAG = "RouterHandle";
    public static ChangeQuickRedirect changeQuickRedirect;

    public RouterHandle(RouteRequest request) {
        super(request);
    }

    @Override
    public Intent getIntent(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7945, new Class[]{Context.class}, Intent.class);
        if (patchResult.isSupported) {
            return (Intent) patchResult.result;
        }
        Object target = findClassTarget();
        // The method table is consulted only when no class route matched.
        Method method = target == null ? findMethodTarget() : null;
        if (method != null) {
            Object result = invokeMethod(method);
            if (result instanceof Intent) {
                return (Intent) result;
            }
        }
        // A method route returning anything other than an Intent falls through here with a null
        // class. Unlike navigate, this path does not check that the Intent resolves to an
        // activity; a null Intent defers to mNext.
        Intent intent = generateIntent(context, (Class<?>) target);
        if (intent == null) {
            return mNext.getIntent(context);
        }

        return intent;
    }

    @Override
    public Object getFragment(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7946, new Class[]{Context.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }

        Object target = findClassTarget();
        // 1. 查找Class目标
        if (target != null) {
            Object fragment = generateFragment((Class<?>) target);
            // A matched class whose fragment cannot be built defers to mNext.
            if (fragment == null) {
                return mNext.getFragment(context);
            }
            return fragment;
        }
        // 2. 查找Method目标
        Method mt = findMethodTarget();
        // Once a method route matches, its return value is returned as is, even null or a
        // non-fragment, and mNext is not consulted.
        if (mt != null) {
            Object result = invokeMethod(mt);
            Bundle bundle = mRequest.getBundle();

            // The request bundle becomes the arguments of a support or framework fragment; any
            // other return type is passed back without it.
            if (result instanceof Fragment && bundle != null) {
                ((Fragment) result).setArguments(bundle);
            }
            if (result instanceof android.app.Fragment && bundle != null) {
                ((android.app.Fragment) result).setArguments(bundle);
            }
            return result;
        }
        return mNext.getFragment(context);
    }

    @Override
    public boolean navigate(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7947, new Class[]{Context.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        // This overload of generateIntent also checks that some activity resolves the Intent, so a
        // null here covers both "no Intent" and "nothing to launch".
        Intent intent = generateIntent(context);
        // 1. 产生Intent
        if (intent == null) {
            return mNext.navigate(context);
        }

        // 2. 启动Activity
        if (context instanceof Activity) {
            // A negative request code means a plain start. Zero or more asks for a result, which
            // only an Activity context can receive.
            if (mRequest.mRequestCode < 0) {
                ActivityCompat.startActivity((Activity) context, intent, null);
            } else {
                ActivityCompat.startActivityForResult((Activity) context, intent, mRequest.mRequestCode, null);
            }
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context
            // such as the application. The request code is ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, intent, null);
        }
        return true;
    }

    /**
     * 支持导航v4.Fragment下的startForResult方式.
     *
     * @param fragment v4.Fragment
     * @return true if success
     */
    @Override
    public boolean navigate(Fragment fragment) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 7948, new Class[]{Fragment.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        // getActivity returns null while the fragment is detached, so getContext is the fallback;
        // a null from both reaches generateIntent unchanged.
        Context mContext = fragment.getActivity();
        if (mContext == null) {
            mContext = fragment.getContext();
        }
        Intent intent = generateIntent(mContext);
        // 1. 产生Intent
        if (intent == null) {
            // mNext receives only the context, not the fragment.
            return mNext.navigate(mContext);
        }
        if (mRequest.mRequestCode < 0) {
            // Starting through the fragment delivers any result to the fragment's onActivityResult
            // rather than to its host activity's.
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, mRequest.mRequestCode);
        }
        return true;
    }

    /**
     * 支持导航app.Fragment下的startForResult方式.
     *
     * @param fragment app.Fragment
     * @return true if success
     */
    @Override
    public boolean navigate(android.app.Fragment fragment) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 7949, new Class[]{android.app.Fragment.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        // Only the host activity is used, and it is null for a detached fragment.
        Activity act = fragment.getActivity();
        Intent intent = generateIntent(act);
        // 1. 产生Intent
        if (intent == null) {
            return mNext.navigate(act);
        }
        if (mRequest.mRequestCode < 0) {
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, mRequest.mRequestCode);
        }
        return true;
    }

    @Override
    public Bundle ipc(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7950, new Class[]{Context.class}, Bundle.class);
        if (patchResult.isSupported) {
            return (Bundle) patchResult.result;
        }

        Class<? extends IpcProvider> provider = findProviderTarget();
        // No matching provider returns null directly, without trying mNext.
        if (provider == null) {
            return null;
        }

        Uri proUri = Uri.parse("content://" + provider.getCanonicalName() + "?query_key=" + Uri.encode(mRequest.mUri.toString()));

        Cursor cursor = null;
        Bundle result = null;
        try {
            cursor = context.getContentResolver().query(proUri, null, null, null, null);
            if (cursor != null) {
                // The reply comes from the cursor's extras under "route_provider_bundle", not from
                // its rows. mNext is tried only when the query returns no cursor.
                result = cursor.getExtras().getBundle("route_provider_bundle");
            } else {
                result = mNext.ipc(context);
            }
        } catch (Exception e) {
            // Any exception from the query, the extras or mNext is logged, and result keeps
            // whatever it held, normally null.
            LogUtil.i(TAG, "RouterHandle ipc exception:" + e.toString());
        } finally {
            // Runs on every path, so a cursor opened before an exception is still closed.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }


    private Object findClassTarget() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7951, new Class[0], Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }

        // Without a URI nothing can match.
        if (mRequest.mUri == null) {
            return null;
        }
        Set<Map.Entry<String, Class<?>>> classEntries;
        if (isPluginClassLoader()) {
            try {
                ClassLoader loader = getMainClassLoader();
                // initialize=false loads the main loader's class without running its static
                // initializer. The table field is package-private, hence setAccessible, and
                // because it is static, get ignores its argument.
                Class<?> clazz = Class.forName(RouteTableHub.class.getName(), false, loader);
                Field routerTable = clazz.getDeclaredField("classRouterTable");
                routerTable.setAccessible(true);
                Map<String, Class<?>> table = (Map<String, Class<?>>) routerTable.get(clazz);
                classEntries = table.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find class target in route table error, uri:" + mRequest.mUri, e);
                // A reflection failure yields an empty set, so the scan finds nothing and the
                // caller falls back.
                classEntries = new HashSet<>();
            }
        } else {
            classEntries = RouteTableHub.classRouterTable.entrySet();
        }


        // Linear scan where the first key match accepts wins. HashMap order is not defined, so
        // overlapping patterns have no fixed winner.
        for (Map.Entry<String, Class<?>> entries : classEntries) {

            if (match(mRequest.mUri, entries.getKey())) {
                Class<?> target = entries.getValue();
                LogUtil.i(TAG, "find class target in route table, target=" + target);
                return target;
            }
        }
        return null;
    }

    /**
     * Same lookup as findClassTarget, over methodRouterTable, and it also logs a null URI.
     */
    @Override
    public Method findMethodTarget() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7952, new Class[0], Method.class);
        if (patchResult.isSupported) {
            return (Method) patchResult.result;
        }
        if (mRequest.mUri == null) {
            LogUtil.w(TAG, "can not match target in route table, uri == null.");
            return null;
        }
        Set<Map.Entry<String, Method>> methodEntries;
        if (isPluginClassLoader()) {
            try {
                ClassLoader loader = getMainClassLoader();
                Class<?> clazz = Class.forName(RouteTableHub.class.getName(), false, loader);
                Field routerTable = clazz.getDeclaredField("methodRouterTable");
                routerTable.setAccessible(true);
                Map<String, Method> target = (Map<String, Method>) routerTable.get(clazz);
                methodEntries = target.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find method target in route table error, uri:" + mRequest.mUri, e);
                methodEntries = new HashSet<>();
            }
        } else {
            methodEntries = RouteTableHub.methodRouterTable.entrySet();
        }

        for (Map.Entry<String, Method> entries : methodEntries) {
            if (match(mRequest.mUri, entries.getKey())) {
                Method target = entries.getValue();
                LogUtil.i(TAG, "find method target in route table, method=" + target);
                return target;
            }
        }
        return null;
    }

    /**
     * Same scan over classProviderTable; its result supplies the content authority used by ipc.
     */
    private Class<? extends IpcProvider> findProviderTarget() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7953, new Class[0], Class.class);
        if (patchResult.isSupported) {
            return (Class) patchResult.result;
        }

        if (mRequest.mUri == null) {
            LogUtil.w(TAG, "can not match target in route table, uri == null.");
            return null;
        }
        Set<Map.Entry<String, Class<? extends IpcProvider>>> providerEntries;
        if (isPluginClassLoader()) {
            try {
                ClassLoader loader = getMainClassLoader();
                Class<?> clazz = Class.forName(RouteTableHub.class.getName(), false, loader);
                Field routerTable = clazz.getDeclaredField("classProviderTable");
                routerTable.setAccessible(true);
                Map<String, Class<? extends IpcProvider>> target = (Map<String, Class<? extends IpcProvider>>) routerTable.get(clazz);
                providerEntries = target.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find provider target in route table error, uri:" + mRequest.mUri, e);
                providerEntries = new HashSet<>();
            }
        } else {
            providerEntries = RouteTableHub.classProviderTable.entrySet();
        }

        for (Map.Entry<String, Class<? extends IpcProvider>> entries : providerEntries) {
            if (match(mRequest.mUri, entries.getKey())) {
                Class<? extends IpcProvider> target = entries.getValue();
                LogUtil.i(TAG, "find provider target in route table, target=" + target);
                return target;
            }
        }
        return null;
    }

    private boolean checkIntent(Context context, Intent intent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context,intent}, this, changeQuickRedirect, false, 7954, new Class[]{Context.class,Intent.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        List<ResolveInfo> resolvedActivities;
        // 查询失败时视为可用
        try {
            resolvedActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        // A null or empty list means no installed activity answers the Intent, for example an
        // explicit class that is not declared in the manifest.
        return resolvedActivities != null && resolvedActivities.size() > 0;
    }

    private Intent generateIntent(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7955, new Class[]{Context.class}, Intent.class);
        if (patchResult.isSupported) {
            return (Intent) patchResult.result;
        }
        Object target = findClassTarget();
        if (target == null) {
            LogUtil.i(TAG, "there is no direct target find in router table, will try implicit start for next.");
        }
        // A null target is still passed on, so generateIntent(context, null) decides whether an
        // Intent can be built without a table match.
        Intent intent = generateIntent(context, (Class<?>) target);
        //验证intent是否可以使用，不能使用，就不要reply
        if (intent != null && !checkIntent(context, intent)) {
            Router.sendNoFindError(mRequest.getCompleteSchema(), intent.toString() + getActivitiesInContext(context));
            intent = null;
        }

        return intent;
    }

    /**
     * 获取当前context里面的所有的activity信息.
     *
     * @param context 上下文
     * @return 以 "; " 分隔的activity名称
     */
    private String getActivitiesInContext(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7956, new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        if (context == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        try {
            // GET_ACTIVITIES is needed for packageInfo.activities to be filled. Activities a.Main
            // and a.Detail give "a.Main; a.Detail; ", trailing separator included.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (packageInfo == null) {
                return builder.toString();
            }

            ActivityInfo[] activities = packageInfo.activities;
            if (activities == null || activities.length == 0) {
                return "";
            }

            for (ActivityInfo activityInfo : activities) {
                builder.append(activityInfo.name).append("; ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();

    }
}
