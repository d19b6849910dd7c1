/*
 * Routes events between plugins, keyed by each event's fully qualified class name. register and
 * unregister keep, per type name, a list of plugin entries with reference counts. post looks up
 * that list and hands each entry the event. The entry named "main" gets it in this process through
 * EventBusUtil.postEvent; any other plugin gets a type name plus Gson JSON over its
 * IEventBusService binder. postOnRegister keeps the latest event per type, and register replays it
 * to each plugin that registers for that type.
 */
package com.ke.eventbus;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ke.ljplugin.LjPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginEventBusManager {
    /**
     * Read by the PatchProxy.proxy check that opens every method; when a patch reports the call as
     * supported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PluginEventBusManager";


    private static final String EVENTBUS_SERVICE_PRIFIX = "eventbus_service";

    /**
     * Maps a plugin name to its IEventBusService proxy. The soft reference lets the proxy be
     * collected under memory pressure, and post2Plugin then fetches the binder again.
     */
    private static Map<String, SoftReference<IEventBusService>> sServiceCache = new ConcurrentHashMap<>();

    /**
     * Maps a type name to the plugins subscribed to it. The lists are CopyOnWriteArrayList, so the
     * for-each loops in post walk a snapshot while register or unregister change the list.
     */
    private static final Map<String, List<PluginByTypeName>> PLUGINS_BY_TYPENAME = new ConcurrentHashMap<>();
    /**
     * Maps a type name to the last event stored by postOnRegister; a later store of the same class
     * replaces the earlier one.
     */
    private static final Map<String, Object> EVENTS_ON_REGISTER = new ConcurrentHashMap<>();

    private static final Gson sGson = new GsonBuilder().serializeNulls().create();


    private static void post2Plugin(Object event, String pluginName) {
        if (PatchProxy.proxy(new Object[]{event, pluginName}, null, changeQuickRedirect, true, 760, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        final String json = sGson.toJson(event);
        final String typeName = event.getClass().getName();
        post2Plugin(typeName, json, pluginName);
    }

    private static void post2Plugin(final String typeName, String json, String pluginName) {
        if (PatchProxy.proxy(new Object[]{typeName, json, pluginName}, null, changeQuickRedirect, true, 761, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        IEventBusService service = null;
        SoftReference<IEventBusService> reference = sServiceCache.get(pluginName);
        if (reference != null) {
            service = reference.get();
        }

        // On a cache miss or a cleared soft reference, the binder is looked up by name; for plugin
        // "foo" the name is "eventbus_service_foo". If LjPlugin returns no binder, nothing is
        // cached and the event is dropped.
        if (service == null) {
            final String serviceName = EVENTBUS_SERVICE_PRIFIX + "_" + pluginName;
            IBinder binder = LjPlugin.fetchBinder(pluginName, serviceName);
            if (binder != null) {
                service = IEventBusService.Stub.asInterface(binder);
                sServiceCache.put(pluginName, new SoftReference<>(service));
            }
        }


        if (service != null) {
            try {
                // Delivery is best effort. A failed call drops the event and the cached proxy, so
                // the next post fetches the binder again.
                service.post(typeName, json);
            } catch (RemoteException ignored) {
                sServiceCache.remove(pluginName);
            }
        }
    }

    /**
     * For each type name, adds the plugin or raises the refCounts of its existing entry. It then
     * replays any stored postOnRegister event of that type to this plugin, also on repeat
     * registrations. A null name or array does nothing.
     */
    static void register(String pluginName, String[] typeNames) {
        if (PatchProxy.proxy(new Object[]{pluginName, typeNames}, null, changeQuickRedirect, true, 762, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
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

            // Entries are matched by plugin name, so a repeat registration raises the count of the
            // existing entry instead of adding a second one.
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
     * Lowers the plugin's count for each type and removes the entry once it reaches zero or below.
     * For example, an entry registered twice stays after one unregister and goes after the second.
     * Types with no list, and plugins not listed, are skipped.
     */
    static void unregister(String pluginName, String[] typeNames) {
        if (PatchProxy.proxy(new Object[]{pluginName, typeNames}, null, changeQuickRedirect, true, 763, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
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
     * Delivers an event to every plugin subscribed to its class name except pluginName, the
     * sender. The "main" entry gets it in-process and the others over their binders; nothing
     * happens when no plugin has registered that type.
     */
    static void post(String pluginName, Object event) {
        if (PatchProxy.proxy(new Object[]{pluginName, event}, null, changeQuickRedirect, true, 764, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pluginName == null || event == null) {
            return;
        }

        // The routing key is the exact runtime class name, so an instance of a subclass reaches
        // only the subscribers of the subclass name.
        String typeName = event.getClass().getName();
        List<PluginByTypeName> list = PLUGINS_BY_TYPENAME.get(typeName);
        if (list == null) {
            return;
        }

        for (PluginByTypeName plugin : list) {
            if (pluginName.equals(plugin.pluginName)) {
                continue;
            }

            if (plugin.pluginName.equals("main")) {
                EventBusUtil.postEvent(typeName, sGson.toJson(event));
            } else {
                post2Plugin(event, plugin.pluginName);
            }
        }
    }

    /**
     * Stores the event for later replay by register without delivering it now, so plugins already
     * registered do not get it from this call. pluginName is only checked for null.
     */
    static void postOnRegister(String pluginName, Object event) {
        if (PatchProxy.proxy(new Object[]{pluginName, event}, null, changeQuickRedirect, true, 765, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pluginName == null || event == null) {
            return;
        }

        String typeName = event.getClass().getName();
        synchronized (EVENTS_ON_REGISTER) {
            EVENTS_ON_REGISTER.put(typeName, event);
        }
    }

    /**
     * Clears the stored replay event for the event's class name; any instance of that class clears
     * it, not only the instance that was stored.
     */
    static void removeOnRegisterEvent(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 766, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (EVENTS_ON_REGISTER) {
            String typeName = event.getClass().getName();
            EVENTS_ON_REGISTER.remove(typeName);
        }
    }

    /**
     * Fans out an event that arrives already serialized. Unlike post(String, Object), no sender is
     * excluded, so every listed plugin, "main" included, receives the same JSON.
     */
    static void post(String typeName, String json) {
        if (PatchProxy.proxy(new Object[]{typeName, json}, null, changeQuickRedirect, true, 767, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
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
}
