/*
 * Builds the router's process-wide lookup tables at startup. The module list is read from the
 * ALL_MODULES string field of the app's BuildConfig class. For each module, generated table
 * classes are loaded by naming convention through reflection, and each one fills the shared static
 * maps. After registration, every interceptor class in the interceptor table is instantiated and
 * given the context. RouterHandle reads these package-private maps directly, or by field name
 * through reflection under a plugin class loader, so their names and types must not change.
 */
package com.cydetec.router2;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.router2.interceptor.IRouteInterceptor;
import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.ipc.ProviderTable;
import com.cydetec.router2.table.RouteTableHelper;
import com.cydetec.router2.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 生成的路由表信息集合类.
 */
public class RouteTableHub {
    private static final String TAG = "RouteTableHub";

    private static final String DOT = ".";
    private static final String PACKAGE_NAME = "com.cydetec.router2";
    private static final String IPC_PACKAGE_NAME = "com.cydetec.router2.ipc";
    /**
     * Class names are PACKAGE_NAME + DOT + capitalized module + suffix. Module "user" maps to
     * com.cydetec.router2.UserRouteTable and com.cydetec.router2.UserRouteInterceptorTable, while
     * IPC tables use IPC_PACKAGE_NAME, giving com.cydetec.router2.ipc.UserIpcProvider.
     */
    private static final String ROUTE_SUFFIX = "RouteTable";
    private static final String ROUTE_INTERCEPTOR_SUFFIX = "RouteInterceptorTable";
    private static final String IPC_PROVIDER_SUFFIX = "IpcProvider";
    private static final String ROUTER_BUILD_CONFIG = "BuildConfig";
    private static final String ALL_MODULES = "ALL_MODULES";

    /**
     * Every PatchProxy.proxy call in this class checks this hook; when a patch reports
     * isSupported, the method returns the patch result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 路由初始化时传入的上下文，拦截器初始化时也会收到该上下文，
     * 注：不保证一定可用.
     */
    static Context mAppContext;

    /**
     * Maps a URI pattern to a target class. RouterHandle scans it in iteration order and takes the
     * first key its match accepts.
     */
    static Map<String, Class<?>> classRouterTable = new HashMap<>();
    /**
     * In this class all four tables are written only from the synchronized registerModules; this
     * is the only concurrent map of them.
     */
    static Map<String, Method> methodRouterTable = new ConcurrentHashMap<>();
    /**
     * Keyed by interceptor priority. HashMap iteration does not sort keys, so initInterceptorTable
     * visits entries in map order, not priority order.
     */
    static Map<Integer, Class<?>> classInterceptorTable = new HashMap<>();
    /**
     * The provider class's canonical name becomes the content authority in RouterHandle.ipc.
     */
    static Map<String, Class<? extends IpcProvider>> classProviderTable = new HashMap<>();
    static Map<String, Class<ParamInjector>> injectors = new HashMap<>();

    static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7918, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        initAppDefault(context, null);
    }

    /**
     * An empty or null pName falls back to the context's own package, as in the one-argument
     * overload.
     */
    static void init(Context context, String pName) {
        if (PatchProxy.proxy(new Object[]{context, pName}, null, changeQuickRedirect, true, 7919, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        initAppDefault(context, pName);
    }

    static void initAppDefault(Context context, String packageName) {
        if (PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 7920, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored first, so the context is set even when the module list cannot be read.
        mAppContext = context;

        LogUtil.e(TAG, "load default router table begin >>>...");
        String[] modules = null;
        try {
            // Resolves <package>.BuildConfig. A null context with an empty packageName throws here
            // and is logged by the generic catch.
            final Class<?> aClass = Class.forName((TextUtils.isEmpty(packageName)?context.getPackageName():packageName) + DOT + ROUTER_BUILD_CONFIG);
            if (aClass == null){
                return;
            }
            Field field = aClass.getField(ALL_MODULES);
            // The field is static, so the object passed to get is ignored; "app,user-center"
            // splits into two module names.
            final String modulNames = (String) field.get(aClass);
            modules = modulNames.split(",");
            if (modules.length == 0) {
                return;
            }
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "Initialization failed, have you forgotten to apply plugin: 'com.cydetec.router2' in application module?", e);
        } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage());
        }
        // When any step above throws, modules stays null and registerModules only logs "empty
        // modules."; interceptors already in the table are still initialized next.
        registerModules(modules);
        // Runs after registration, so interceptors from every module are already in the table.
        initInterceptorTable(context);
        LogUtil.e(TAG, "load default router table end >>>...");
    }


    /**
     * 注册各模块的路由表、拦截器表和IPC提供者表.
     *
     * @param modules 模块名称，路由表类名规范：com.cydetec.router2.$Module$RouteTable
     */
    static synchronized void registerModules(String... modules) {
        if (PatchProxy.proxy(new Object[]{modules}, null, changeQuickRedirect, true, 7921, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }

        if (modules == null || modules.length == 0) {
            LogUtil.w(TAG, "empty modules.");
            return;
        }

        // Rewrites the varargs array in place, so a caller passing its own array sees the replaced
        // names.
        validateModuleName(modules);

        for (String item : modules) {
            // 1. load module route table.
            try {
                // "user_center" becomes com.cydetec.router2.User_centerRouteTable. The class needs
                // a public no-arg constructor, and its two calls add class and method routes to
                // the shared maps.
                RouteTable mTable = (RouteTable) Class.forName(PACKAGE_NAME + DOT + capitalize(item) + ROUTE_SUFFIX).getConstructor().newInstance();
                mTable.getClassMapping(classRouterTable);
                mTable.getMethodMapping(methodRouterTable);
            } catch (ClassNotFoundException ignored) {
                LogUtil.i(TAG, String.format("There is no RouteTable in module: %s.", item));

            } catch (Exception e) {
                LogUtil.w(TAG, e.getMessage());
            }
            // 1b. the module's RouteTableHelper (the other table version) adds the routes its
            // RouteTable lacks; a route both hold keeps the RouteTable's target.
            try {
                RouteTableHelper mHelper = (RouteTableHelper) Class.forName(PACKAGE_NAME + DOT + capitalize(item) + ROUTE_SUFFIX + "Helper").getConstructor().newInstance();
                // The helper is handed a table object built from the same two shared maps that
                // RouterHandle reads.
                mHelper.fillMapping(new com.cydetec.router2.table.RouteTable(classRouterTable, methodRouterTable));
            } catch (ClassNotFoundException ignored) {
                LogUtil.i(TAG, String.format("There is no RouteTableHelper in module: %s.", item));
            } catch (Exception e) {
                LogUtil.w(TAG, e.getMessage());
            }
            // 2. load module interceptor table.
            try {
                RouteInterceptorTable mTable = (RouteInterceptorTable) Class.forName(PACKAGE_NAME + DOT + capitalize(item) + ROUTE_INTERCEPTOR_SUFFIX).getConstructor().newInstance();
                mTable.getInterceptorMapping(classInterceptorTable);
            } catch (ClassNotFoundException ignored) {
                LogUtil.i(TAG, String.format("There is no RouteInterceptorTable in module: %s.", item));

            } catch (Exception e) {
                LogUtil.w(TAG, e.getMessage());
            }
            // 3. load module ipc provider table.
            try {
                ProviderTable mTable = (ProviderTable) Class.forName(IPC_PACKAGE_NAME + DOT + capitalize(item) + IPC_PROVIDER_SUFFIX).getConstructor().newInstance();
                mTable.getProviderMapping(classProviderTable);
            } catch (ClassNotFoundException ignored) {
                LogUtil.i(TAG, String.format("There is no IpcProvider in module: %s.", item));

            } catch (Exception e) {
                LogUtil.w(TAG, e.getMessage());
            }

        }

        if (LogUtil.isDebug()) {
            LogUtil.i(TAG, "ClassRouterTable size:" + classRouterTable.size());
            LogUtil.i(TAG, "MethodRouterTable size:" + methodRouterTable.size());
            LogUtil.i(TAG, "InterceptorRouterTable size:" + classInterceptorTable.size());
            LogUtil.i(TAG, "IPCProviderTable size:" + classProviderTable.size());
        }
    }

    private static void initInterceptorTable(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7922, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (classInterceptorTable == null || classInterceptorTable.size() == 0) {
            return;
        }

        try {
            for (Map.Entry<Integer, Class<?>> next : classInterceptorTable.entrySet()) {

                int priority = next.getKey();
                Class<?> clazz = next.getValue();
                // Each interceptor needs a public no-arg constructor and receives the same context
                // passed to init.
                IRouteInterceptor target = (IRouteInterceptor) clazz.getConstructor().newInstance();
                target.init(context);
                LogUtil.i(TAG, "Interceptor init:" + priority + "-->" + clazz.getName());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }


    }

    private static String capitalize(final CharSequence cs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cs}, null, changeQuickRedirect, true, 7923, new Class[]{CharSequence.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        final int strLen;
        // Only the first character is upper-cased, so "user_center" becomes "User_center", and
        // empty input gives "". A null name throws NullPointerException, which the try blocks in
        // registerModules catch and log.
        if ((strLen = cs.length()) == 0) {
            return "";
        }
        return new StringBuilder(strLen)
                .append(Character.toUpperCase(cs.charAt(0)))
                .append(cs.subSequence(1, cs.length()))
                .toString();
    }

    /**
     * 仅作名称验证，处理 -/. 字符.
     * 由于build-config会根据module名称生产以 “_” 为分隔符的名字，所以在此将 -/. 替换为下划线.
     *
     * @param modules 待验证的模块名称
     */
    private static void validateModuleName(String... modules) {
        if(PatchProxy.proxy(new Object[]{modules}, null, changeQuickRedirect, true, 7924, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < modules.length; i++) {
            try {
                // Dots and hyphens become underscores, so "user-center" and "user.center" both
                // become "user_center". A null element throws, is logged, and stays null.
                modules[i] = modules[i].replace('.', '_').replace('-', '_');
            } catch (Exception e) {
                LogUtil.e(TAG, "validateModuleName error :" + modules[i]);
            }

        }


    }


}
