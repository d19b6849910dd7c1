/*
 * Builds and queries in-memory route tables collected from loaded plugins. init loads the stored
 * schemas, asks the schema storage which plugins changed, and passes their names to
 * registerPlugin. registerPlugin reads each plugin's ALL_MODULES string from its BuildConfig
 * instance and hands the module list to registerModules. registerModules creates each module's
 * route table class through the plugin's class loader and fills the shared class and method maps
 * under their read-write locks; isLoad later searches those maps. Every method first offers its
 * call to the patch proxy and returns the proxy's result when the call is supported.
 */
package com.cydetec.router2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ke.ljplugin.LjPlugin;
import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.schemastorage.PluginSchemaStorage;
import com.cydetec.router2.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 收集插件的路由表
 */
public class PluginRouteTableHub {

    private static final String TAG = "PluginRouteTableHub";

    /**
     * Passed to every PatchProxy.proxy call in this class; when that call reports isSupported, the
     * method returns right away without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //存储class 路由表信息 key:插件名称
    static Map<String, Map<String, Class<?>>> classRouterTable = new HashMap<>();
    /**
     * Guards classRouterTable: registerModules takes the write lock to store a plugin's map, and
     * isClassRouterHas takes the read lock to search it.
     */
    static ReadWriteLock classRouterRWL = new ReentrantReadWriteLock();
    //存储Method 路由表信息
    static Map<String, Method> methodRouterTable = new HashMap<>();
    /**
     * Guards methodRouterTable, one flat map shared by all plugins, so putAll lets a later
     * plugin's key replace an earlier entry with the same key.
     */
    static ReadWriteLock methodRouterRWL = new ReentrantReadWriteLock();

    //存储 IPC 路由表
    static Map<String, Class<? extends IpcProvider>> classProviderTable = new HashMap<>();
    // 存储注入器 注册信息 key 注入器schema  value 注册的类
    static Map<String, Class<ParamInjector>> injectors = new HashMap<>();

    /**
     * Appended to the capitalized module name to form the route table class name.
     */
    private static final String ROUTE_SUFFIX = "RouteTable";
    private static final String IPC_PROVIDER_SUFFIX = "IpcProvider";

    //常量
    private static final String ALL_MODULES = "ALL_MODULES";
    private static final String DOT = ".";

    private static final String PACKAGE_NAME = "com.cydetec.router2";

    /**
     * Combined with the plugin name as its package, so plugin "foo" is probed for class
     * "foo.BuildConfig".
     */
    private static final String ROUTER_BUILD_CONFIG = "BuildConfig";

    /**
     * Looked up by name in hasPluginFramework; whether this class loads decides if any plugin work
     * runs.
     */
    private static final String PLUGIN_FRAMEWORK = "com.ke.ljplugin.LjPlugin";

    private static final String IPC_PACKAGE_NAME = "com.cydetec.router2.ipc";

    /**
     * 初始化需要的数据：加载插件 schema，注册发生变化的插件并保存新的 schema
     */
    static void init(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7889, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // 不支持插件化框架
        if (!hasPluginFramework()) {
            return;
        }

        // 加载插件schema
        PluginSchemaStorage.getInstance().setContext(context);
        // Stored schemas must be loaded before checkChangePlugin compares them with the current
        // plugin list.
        PluginSchemaStorage.getInstance().loadSchemaFromFile(context);

        // 对比插件变化
        List pluginInfoList = LjPlugin.getPluginInfoList();
        // The first element of each pair is used as the plugin name to register; init registers
        // only the plugins listed here.
        List<Pair<String, String>> diffList = PluginSchemaStorage.getInstance().checkChangePlugin(context, pluginInfoList);
        if (diffList != null && diffList.size() > 0) {
            List<String> action = new ArrayList<>();
            for (Pair<String, String> p : diffList) {
                action.add(p.first);
            }
            registerPlugin(context, action.toArray(new String[0]));
        }

        // 调试模式下输出路由信息
        if (LogUtil.isDebug()) {
            dumpRouterInfo();
        }
        if (LogUtil.isDebug()) {
            PluginSchemaStorage.getInstance().dumpSchema();
        }

        // 存储路新的 schema
        if (diffList != null && diffList.size() > 0) {
            // Written only after registerPlugin has added the fresh keys through putData, so the
            // file holds the new registration.
            PluginSchemaStorage.getInstance().writeSchemaToFile(context);
            PluginSchemaStorage.getInstance().saveMD5(context, diffList);
        }
        // Runs on every init, even when no plugin changed.
        PluginSchemaStorage.getInstance().checkAllPluginMD5(context, pluginInfoList);

    }

    /**
     * 加载注册的插件
     *
     * @param pluginNames 注册的插件名列表
     */
    static void registerPlugin(Context context, String... pluginNames) {
        if (PatchProxy.proxy(new Object[]{context, pluginNames}, null, changeQuickRedirect, true, 7890,
                new Class[]{Context.class, String[].class}, void.class).isSupported) {
            return;
        }
        // 不支持插件化框架
        if (!hasPluginFramework()) {
            return;
        }
        LogUtil.i(TAG, "register plugins:" + Arrays.toString(pluginNames));
        for (String pluginName : pluginNames) {
            String[] modules = null;
            try {
                String className = pluginName + DOT + ROUTER_BUILD_CONFIG;
                Object oClass = PluginRouteTableHub.fetchPluginClass(pluginName, className);
                // Null means the plugin has no class loader or the load failed; a class from the
                // host's own loader is also skipped.
                if (oClass == null || isSameClassLoader(oClass)) {
                    continue;
                }
                // Reads the public ALL_MODULES field by reflection, e.g. "home,detail" gives
                // ["home","detail"]; a value of "," splits to an empty array and is skipped.
                String allModulesString = (String) oClass.getClass().getField(ALL_MODULES).get(oClass);
                modules = allModulesString.split(",");
                if (modules.length == 0) {
                    continue;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, pluginName+":"+e.getMessage());
            }
            // After an exception, modules stays null, and registerModules logs a warning and
            // returns without touching the tables.
            registerModules(pluginName, modules);
        }
    }

    /**
     * 当前环境是否支持插件化框架
     * @return true 支持插件化框架
     */
    static boolean hasPluginFramework() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7891, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            Class<?> instance = Class.forName(PLUGIN_FRAMEWORK);
            if (instance != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 加载插件路由表
     *
     * @param pluginName    插件名称
     * @param modulesString 插件中所有 module
     */
    static void registerModules(String pluginName, String... modulesString) {
        if (PatchProxy.proxy(new Object[]{pluginName, modulesString}, null, changeQuickRedirect, true, 7892,
                new Class[]{String.class, String[].class}, void.class).isSupported) {
            return;
        }
        // A null or empty module array, or an empty plugin name, ends the call before any table
        // changes.
        if (modulesString == null || modulesString.length == 0 || TextUtils.isEmpty(pluginName)) {
            LogUtil.w(TAG, "empty modules or valid plugin name");
            return;
        }
        //兼容"-"module处理
        validateModuleName(modulesString);
        // One map shared by all modules of this plugin; each route table adds its entries to it.
        Map<String, Class<?>> classMap = new HashMap<>();
        for (String moduleName : modulesString) {
            try {
                // For example, module "home-page" becomes "home_page", then class
                // com.cydetec.router2.Home_pageRouteTable.
                String className = PACKAGE_NAME + DOT + capitalize(moduleName) + ROUTE_SUFFIX;
                Class<?> clazz = null;

                Object oClazz = fetchPluginClass(pluginName, className);
                if (oClazz == null) {
                    LogUtil.e(TAG, pluginName + ": not find " + className);
                    continue;
                }
                // A route table class is used only when its loader differs from the host's, i.e.
                // when it really comes from the plugin.
                if (oClazz != null && !isSameClassLoader(oClazz)) {
                    clazz = oClazz.getClass();
                }
                if (clazz != null) {
                    // Needs a public no-arg constructor; fetchPluginClass already made one
                    // instance, and this makes a second one to call the mapping methods on.
                    Object fragmentLogRouteTable = clazz.getConstructor().newInstance();
                    // getClassMapping fills classMap in place, adding to entries from earlier
                    // modules.
                    clazz.getMethod("getClassMapping", Map.class).invoke(fragmentLogRouteTable, classMap);

                    // Receives the key set of the whole accumulated map, not only this module's
                    // new keys.
                    PluginSchemaStorage.getInstance().putData(pluginName, classMap.keySet());

                    Map<String, Method> methodMap = new HashMap<>();
                    clazz.getMethod("getMethodMapping", Map.class).invoke(fragmentLogRouteTable, methodMap);
                    if (!methodMap.isEmpty()) {
                        PluginSchemaStorage.getInstance().putData(pluginName, methodMap.keySet());

                        // Method routes are published per module under the write lock, before the
                        // plugin's class map is stored.
                        methodRouterRWL.writeLock().lock();
                        try {
                            methodRouterTable.putAll(methodMap);
                        } finally {
                            methodRouterRWL.writeLock().unlock();
                        }
                    }
                }
            } catch (Exception e) {
                // A failing module is logged and skipped; later modules are still processed, and
                // classMap keeps the entries already added.
                LogUtil.e(TAG, pluginName + ":" + moduleName + "==>" + e.getMessage());
            }
        }

        // Replaces any earlier map for the same plugin name, so re-registering drops old class
        // routes, while method routes stay in methodRouterTable.
        classRouterRWL.writeLock().lock();
        try {
            classRouterTable.put(pluginName, classMap);
        } finally {
            classRouterRWL.writeLock().unlock();
        }

        if (classMap.size() == 0) {
            // The map is stored even when empty; this only logs it.
            LogUtil.e(TAG, "classRouterTable.put(pluginName;" + pluginName + ",classMap size = 0");
        }
    }

    private static boolean isSameClassLoader(Object oClazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oClazz}, null, changeQuickRedirect, true, 7893,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Compares the instance's class loader with the loader of the Router class.
        return Router.class.getClassLoader().equals(oClazz.getClass().getClassLoader());
    }

    private static String capitalize(CharSequence self) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{self}, null, changeQuickRedirect, true, 7894,
                new Class[]{CharSequence.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Upper-cases only the first character, e.g. "home_page" becomes "Home_page"; an empty
        // input gives "".
        return self.length() == 0 ? "" : "" + Character.toUpperCase(self.charAt(0)) + self.subSequence(1, self.length());
    }

    /**
     * 将模块名中的 '.' 和 '-' 替换为 '_'
     */
    private static void validateModuleName(String... modelNames) {
        if (PatchProxy.proxy(new Object[]{modelNames}, null, changeQuickRedirect, true, 7895,
                new Class[]{String[].class}, void.class).isSupported) {
            return;
        }
        for (int i = 0; i < modelNames.length; i++) {
            try {
                // Maps e.g. "user.center-v2" to "user_center_v2"; a null element throws, is logged
                // and stays null.
                modelNames[i] = modelNames[i].replace('.', '_').replace('-', '_');
            } catch (Exception e) {
                LogUtil.e(TAG, "validateModuleName error :" + modelNames[i]);
            }
        }
    }

    /**
     * 获取插件中的类及时实例，需要保证这个类含有空白构造方法
     */
    public static Object fetchPluginClass(String pluginName, String className) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pluginName, className}, null, changeQuickRedirect, true,
                7896, new Class[]{String.class, String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Object iFragmentLog = null;
        try {
            // The framework supplies one loader per plugin name; a null loader gives a null
            // result. Any load or instantiation failure is logged and also gives null.
            ClassLoader classLoader = LjPlugin.fetchClassLoader(pluginName);
            if (classLoader != null) {
                iFragmentLog = classLoader.loadClass(className).newInstance();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "fetchPluginClass:" + e.getMessage());
        }
        return iFragmentLog;
    }

    /**
     * 目标是否在路由表中
     */
    public static boolean isLoad(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 7897,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The class table is searched first; the method table is checked only when no plugin's
        // class map holds the path.
        if (isClassRouterHas(path)) {
            LogUtil.i(TAG, "classRouterTable has :" + path);
            return true;
        }
        if (isMethRouterHas(path)) {
            LogUtil.i(TAG, "methodRouterTable has :" + path);
            return true;
        }
        return false;
    }

    private static boolean isClassRouterHas(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 7898,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        classRouterRWL.readLock().lock();
        try {
            Collection<Map<String, Class<?>>> values = classRouterTable.values();
            // A linear scan over every plugin's map; returning inside try still releases the read
            // lock in finally.
            for (Map<String, Class<?>> map : values) {
                if (map.containsKey(path)) {
                    return true;
                }
            }
        } finally {
            classRouterRWL.readLock().unlock();
        }
        return false;
    }

    private static boolean isMethRouterHas(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 7899,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        methodRouterRWL.readLock().lock();
        try {
            // A single lookup in the shared method map, made under the read lock.
            if (methodRouterTable.containsKey(path)) {
                return true;
            }
        } finally {
            methodRouterRWL.readLock().unlock();
        }
        return false;
    }

    private static void dumpRouterInfo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7900, new Class[0], void.class).isSupported) {
            return;
        }
        LogUtil.i(TAG, "Plugin ClassRouterTable  size = " + classRouterTable.size());
        Set<String> keys = classRouterTable.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Logs each plugin's key count; a null map is reported as size 0.
            Map<String, Class<?>> map = classRouterTable.get(key);
            if (map == null) {
                LogUtil.i(TAG, key + "  has schema size = 0 ");
            } else {
                LogUtil.i(TAG, key + "  has schema size =  " + map.size());
            }
        }
        LogUtil.i(TAG, "MethodRouterTable size = " + methodRouterTable.size());
    }
}
