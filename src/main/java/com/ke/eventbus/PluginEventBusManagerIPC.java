/*
 * Keeps a type-name subscription table and replay store like PluginEventBusManager's, but takes
 * every input as strings, as they arrive through PluginEventBusManagerService. postOnRegister
 * rebuilds an event object from JSON using the named plugin's class loader, and register
 * serializes it again to replay it. Delivery to plugins other than "main" goes through
 * IEventBusService.postIPC. The proxy is looked up in LjPlugin's global binder registry, or else
 * in PluginEventBusIPC.sBinders, and a binder found there is published globally.
 */
package com.ke.eventbus;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ke.ljplugin.LjPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginEventBusManagerIPC {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PluginEventBusManager";
    /**
     * Maps a plugin name to its cached postIPC target; a cleared reference or a failed call makes
     * post2Plugin look it up again.
     */
    private static Map<String, SoftReference<IEventBusService>> sServiceCache = new ConcurrentHashMap<>();

    /**
     * Kept apart from PluginEventBusManager's table, so subscriptions made through one class are
     * not seen by the other.
     */
    private static final Map<String, List<PluginByTypeName>> PLUGINS_BY_TYPENAME = new ConcurrentHashMap<>();
    private static final Map<String, Object> EVENTS_ON_REGISTER = new ConcurrentHashMap<>();

    private static final Gson sGson = new GsonBuilder().serializeNulls().create();

    /**
     * Adds the plugin or raises its count for each type, then replays any stored event of that
     * type to it, re-serializing the object that postOnRegister decoded.
     */
    static void register(String pluginName, String[] typeNames) {
        if (PatchProxy.proxy(new Object[]{pluginName, typeNames}, null, changeQuickRedirect, true, 768, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (pluginName == null || typeNames == null) {
            return;
        }
        for (String typeName : typeNames) {
            List<PluginByTypeName> list = PLUGINS_BY_TYPENAME.get(typeName);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                PLUGINS_BY_TYPENAME.put(typeName, list);
            }

            int size = list.size();
            boolean findExist = false;
            for (int i = 0; i < size; i++) {
                PluginByTypeName plugin = list.get(i);
                if (pluginName.equals(plugin.pluginName)) {
                    findExist = true;
                    plugin.refCounts++;
                    break;
                }
            }

            if (!findExist) {
                list.add(new PluginByTypeName(pluginName));
            }

            // 消息在register时发送
            if (EVENTS_ON_REGISTER.size() > 0) {
                Object event = EVENTS_ON_REGISTER.get(typeName);
                if (event != null) {
                    //消息在同进程内发送
                    if (pluginName.equals("main")) {
                        EventBusUtil.postEvent(typeName, sGson.toJson(event));
                    } else {//消息需要发送到跨进程插件内
                        post2Plugin(event, pluginName);
                    }

                }
            }

        }
    }

    /**
     * Reverses register's counting: an entry is removed once its refCounts falls to zero or below,
     * and unknown types or plugins are skipped.
     */
    static void unregister(String pluginName, String[] typeNames) {
        if (PatchProxy.proxy(new Object[]{pluginName, typeNames}, null, changeQuickRedirect, true, 769, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (pluginName == null || typeNames == null) {
            return;
        }

        for (String typeName : typeNames) {
            List<PluginByTypeName> list = PLUGINS_BY_TYPENAME.get(typeName);
            if (list == null) {
                continue;
            }

            int size = list.size();
            for (int i = 0; i < size; i++) {
                PluginByTypeName plugin = list.get(i);
                if (pluginName.equals(plugin.pluginName)) {
                    plugin.refCounts--;
                    if (plugin.refCounts <= 0) {
                        list.remove(plugin);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Stores an event for replay without delivering it. The class is loaded with the default
     * loader for "main" and with the named plugin's loader otherwise, so a class defined in that
     * plugin can be found. A missing class or malformed JSON is logged, nothing is stored, and any
     * earlier event for that type stays.
     */
    static void postOnRegister(String pluginName, String typeName, String eventJson) {
        if (PatchProxy.proxy(new Object[]{pluginName, typeName, eventJson}, null, changeQuickRedirect, true, 770, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pluginName == null || typeName == null || eventJson == null) {
            return;
        }

        Class clazz = null;
        try {
            if ("main".equals(pluginName)) {
                clazz = Class.forName(typeName);
            } else {
                clazz = Class.forName(typeName, true, LjPlugin.fetchClassLoader(pluginName));
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "", e);
        }
        if (clazz == null) {
            return;
        }
        try {
            Object event = sGson.fromJson(eventJson, clazz);
            synchronized (EVENTS_ON_REGISTER) {
                EVENTS_ON_REGISTER.put(typeName, event);
            }
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Clears the replay event by type name directly, since the caller passes only the string.
     */
    static void removeOnRegisterEvent(String typeName) {
        if (PatchProxy.proxy(new Object[]{typeName}, null, changeQuickRedirect, true, 771, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (EVENTS_ON_REGISTER) {
            EVENTS_ON_REGISTER.remove(typeName);
        }
    }

    /**
     * Delivers the JSON to every subscriber of typeName with no sender excluded: "main" through
     * EventBusUtil and every other plugin through post2Plugin.
     */
    static void post(String typeName, String json) {
        if (PatchProxy.proxy(new Object[]{typeName, json}, null, changeQuickRedirect, true, 772, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (typeName == null || json == null) {
            return;
        }

        List<PluginByTypeName> list = PLUGINS_BY_TYPENAME.get(typeName);
        if (list == null) {
            return;
        }

        for (PluginByTypeName plugin : list) {

            if (plugin.pluginName.equals("main")) {
                EventBusUtil.postEvent(typeName, json);
            } else {
                post2Plugin(typeName, json, plugin.pluginName);
            }

        }
    }

    /**
     * Used for replay: turns the stored object back into JSON and its runtime class name.
     */
    private static void post2Plugin(Object event, String pluginName) {
        if (PatchProxy.proxy(new Object[]{event, pluginName}, null, changeQuickRedirect, true, 773, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        final String json = sGson.toJson(event);
        final String typeName = event.getClass().getName();
        post2Plugin(typeName, json, pluginName);
    }

    private static void post2Plugin(final String typeName, String json, String pluginName) {
        if (PatchProxy.proxy(new Object[]{typeName, json, pluginName}, null, changeQuickRedirect, true, 774, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        IEventBusService service = null;
        SoftReference<IEventBusService> reference = sServiceCache.get(pluginName);
        if (reference != null) {
            service = reference.get();
        }

        if (service == null) {//从全局binder中获取
            // The key comes from PluginEventBusIPC.getsEventBusServiceName, not from the
            // "eventbus_service_" prefix that PluginEventBusManager uses.
            String key = PluginEventBusIPC.getsEventBusServiceName(pluginName);
            IBinder binder = LjPlugin.getGlobalBinder(key);
            //从插件端缓存的本地EventBusService中获取，并且将其传送到全局中
            if (binder == null && PluginEventBusIPC.sBinders.containsKey(key)) {
                binder = PluginEventBusIPC.sBinders.get(key);
                if (binder != null) {
                    LjPlugin.registerGlobalBinder(key, binder);
                }
            }
            // If neither source has a binder, nothing is cached and the event is dropped without a
            // log entry.
            if (binder != null) {
                service = IEventBusService.Stub.asInterface(binder);
                sServiceCache.put(pluginName, new SoftReference<>(service));
            }
        }


        if (service != null) {
            try {
                // Unlike PluginEventBusManager, postIPC also passes the target plugin name. A
                // RemoteException is logged and the cached proxy is dropped.
                service.postIPC(pluginName ,typeName, json);
            } catch (RemoteException e) {
                Log.e(TAG, "", e);
                sServiceCache.remove(pluginName);
            }
        }
    }


}
