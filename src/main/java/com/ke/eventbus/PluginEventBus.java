/*
 * Mirrors greenrobot EventBus calls within one process and forwards each one to a shared manager,
 * choosing the route from static state that init sets. In the host ("main"), calls go straight to
 * PluginEventBusManager. In any other plugin, they go through the call objects on
 * PluginEventBusManagerProxy, which init sets up with the plugin's class loader. init should run
 * before the other methods, because until then sIsHost stays true and the host route is taken.
 */
package com.ke.eventbus;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class PluginEventBus {
    public static final String MAIN_NAME = "main";

    private static final String EVENTBUS_SERVICE_PRIFIX = "eventbus_service";

    public static ChangeQuickRedirect changeQuickRedirect;

    private static String sPluginName;

    /**
     * Defaults to true, so a process that never calls init behaves as the host.
     */
    private static boolean sIsHost = true;

    private static String sEventBusServiceName;

    public static void init(String pluginName, ClassLoader classLoader) {
        if (PatchProxy.proxy(new Object[]{pluginName, classLoader}, null, changeQuickRedirect, true, 744,
                new Class[]{String.class, ClassLoader.class}, void.class).isSupported) {
            return;
        }
        sPluginName = pluginName;
        // For example, init("main", loader) gives "eventbus_service_main"; the value is only
        // stored here and read back through getsEventBusServiceName.
        sEventBusServiceName = EVENTBUS_SERVICE_PRIFIX + "_" + sPluginName;
        if (MAIN_NAME.equals(pluginName)) {
            sIsHost = true;
        } else {
            sIsHost = false;
            // Only non-host processes set up the proxy, because only they use it in the methods
            // below.
            PluginEventBusManagerProxy.init(classLoader);
        }
    }

    public static String getPluginName() {
        return sPluginName;
    }

    public static String getsEventBusServiceName() {
        return sEventBusServiceName;
    }

    public static void register(Object subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, null, changeQuickRedirect, true, 745, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        if (subscriber == null) {
            return;
        }
        // Local registration comes first; then the type names that EventBusUtil.getTypeNames
        // returns for the subscriber are reported under this process's name.
        EventBus.getDefault().register(subscriber);
        String[] typeNames = EventBusUtil.getTypeNames(subscriber);

        if (sIsHost) {
            PluginEventBusManager.register(MAIN_NAME, typeNames);
        } else {
            // A non-host process with no plugin name, or a subscriber with no type names, is
            // registered locally only.
            if (sPluginName != null && typeNames != null) {
                PluginEventBusManagerProxy.register.call(null, sPluginName, typeNames);
            }
        }
    }

    public static void unregister(Object subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, null, changeQuickRedirect, true, 746, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        if (subscriber == null) {
            return;
        }

        // Type names are taken and reported before the local unregister.
        String[] typeNames = EventBusUtil.getTypeNames(subscriber);

        if (sIsHost) {
            PluginEventBusManager.unregister(MAIN_NAME, typeNames);
        } else {
            if (sPluginName != null && typeNames != null) {
                PluginEventBusManagerProxy.unregister.call(null, sPluginName, typeNames);
            }

        }
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 747, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // Subscribers in this process receive the event first, and the manager is told afterwards.
        EventBus.getDefault().post(event);

        // Logs at error level on every post.
        Log.e("eventbus", "sIsHost=" + sIsHost);
        if (sIsHost) {
            PluginEventBusManager.post(MAIN_NAME, event);
        } else {
            if (sPluginName != null && event != null) {
                PluginEventBusManagerProxy.post.call(null, sPluginName, event);
            }
        }

    }

    /**
     * Unlike post, nothing is delivered locally; the event is only handed to the manager.
     */
    public static void postOnRegister(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 748, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        if (sIsHost) {
            PluginEventBusManager.postOnRegister(MAIN_NAME, event);
        } else {
            if (sPluginName != null && event != null) {
                PluginEventBusManagerProxy.postOnRegister.call(null, sPluginName, event);
            }
        }
    }

    public static void removeOnRegisterEvent(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 749, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        if (sIsHost) {
            PluginEventBusManager.removeOnRegisterEvent(event);
        } else {
            if (sPluginName != null) {
                // A plugin name is required here but is not passed on; only the event goes to the
                // proxy.
                PluginEventBusManagerProxy.removeOnRegisterEvent.call(null, event);
            }
        }
    }
}
