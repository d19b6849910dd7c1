/*
 * Provides a cross-process form of the same bus built around one IEventBusManager binder, which
 * the UI process publishes under "eventBusManager"; every process reaches it through
 * sEventBusManager. Subscriber type names are sent to it per plugin. Events leave a process as a
 * class name plus a Gson JSON string, so they must be types Gson can serialize. register calls
 * init lazily, while post, postOnRegister and removeOnRegisterEvent silently drop their event when
 * no manager is connected. Every RemoteException is swallowed, so local EventBus state can differ
 * from what the manager was told.
 */
package com.ke.eventbus;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.base.IPC;
import com.ke.ljplugin.helper.LogDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PluginEventBusIPC {
    private static final String TAG = "EventBusIPC";
    public static final String MAIN_NAME = "main";
    private static final String EVENTBUS_SERVICE_PRIFIX = "eventbus_service";
    private static final String EVENT_BUS_MANAGER = "eventBusManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static IEventBusManager sEventBusManager;
    /**
     * serializeNulls writes null fields as explicit JSON nulls instead of leaving them out.
     */
    private static final Gson sGson = new GsonBuilder().serializeNulls().create();
    /**
     * Keyed by the name from getsEventBusServiceName; a later binder for the same plugin replaces
     * the earlier entry.
     */
    static Map<String, IBinder> sBinders = new HashMap<>();

    public static void init(boolean... isSafe) {
        if (PatchProxy.proxy(new Object[]{isSafe}, null, changeQuickRedirect, true, 750,
                new Class[]{boolean[].class}, void.class).isSupported) {
            return;
        }
        // Once a manager has been obtained, later calls to init do nothing.
        if (sEventBusManager != null) {
            return;
        }

        // Only the UI process creates and publishes the manager service; other processes just look
        // it up, so they depend on the UI process having done this first.
        if (IPC.isUIProcess()) {
            LjPlugin.registerGlobalBinder(EVENT_BUS_MANAGER, new PluginEventBusManagerService());
        } else {
            LogDebug.e(TAG, "请确保EventBus在应用主程序中被初始化");
        }
        sEventBusManager = IEventBusManager.Stub.asInterface(LjPlugin.getGlobalBinder(EVENT_BUS_MANAGER));
        // The optional flag sets EventBus event inheritance and defaults to false; for example,
        // init() and init(false) both turn it off.
        boolean isEventInheritance = isSafe.length > 0 ? isSafe[0] : false;

        try {
            // installDefaultEventBus throws when a default bus already exists, for instance after
            // an earlier EventBus.getDefault(); the catch lets init finish, and the existing bus
            // keeps its own settings.
            EventBus.builder().eventInheritance(isEventInheritance).installDefaultEventBus();
        } catch (Exception ignored) {

        }

    }

    public static void registerBinder(String pluginName, IBinder... binder) {
        if (PatchProxy.proxy(new Object[]{pluginName, binder}, null, changeQuickRedirect, true, 751,
                new Class[]{String.class, IBinder[].class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(pluginName)) {
            return;
        }

        // Every supplied binder is registered under the same name, so the map keeps the last one;
        // with no binders, a new PluginEventBusImpl is created and published instead.
        if (binder.length > 0) {
            for (IBinder binder1 : binder) {
                LjPlugin.registerGlobalBinder(getsEventBusServiceName(pluginName), binder1);
                sBinders.put(getsEventBusServiceName(pluginName), binder1);
            }

        } else {
            PluginEventBusImpl pluginEventBus = new PluginEventBusImpl();
            LjPlugin.registerGlobalBinder(getsEventBusServiceName(pluginName), pluginEventBus);
            sBinders.put(getsEventBusServiceName(pluginName), pluginEventBus);
        }

    }

    public static String getsEventBusServiceName(String plginName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{plginName}, null, changeQuickRedirect, true, 752,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For example, plugin "video" gives "eventbus_service_video", and a null name gives
        // "eventbus_service_null".
        return EVENTBUS_SERVICE_PRIFIX + "_" + plginName;
    }

    public static void register(String pluginName, Object subscriber) {
        if (PatchProxy.proxy(new Object[]{pluginName, subscriber}, null, changeQuickRedirect, true, 753,
                new Class[]{String.class, Object.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(pluginName) || subscriber == null) {
            return;
        }
        // Returning here avoids registering the same subscriber twice, which EventBus rejects with
        // an exception, and it skips reporting the types again.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        if (sEventBusManager == null) {
            init();
        }
        // If the lazy init still yields no manager, the subscriber is not registered even locally.
        if (sEventBusManager == null) {
            return;
        }
        EventBus.getDefault().register(subscriber);
        String[] typeNames = EventBusUtil.getTypeNames(subscriber);
        // The host reports its types through PluginEventBusManagerIPC rather than the binder, and
        // only when running in the UI process; in any other process a "main" subscriber is
        // registered locally only.
        if (MAIN_NAME.equals(pluginName)) {
            if (IPC.isUIProcess()) {
                PluginEventBusManagerIPC.register(MAIN_NAME, typeNames);
            }
        } else {
            try {
                // After a RemoteException the subscriber stays registered locally but the manager
                // does not know about it.
                sEventBusManager.register(pluginName, typeNames);
            } catch (RemoteException ignored) {
            }
        }
    }

    public static void unregister(String pluginName, Object subscriber) {
        if (PatchProxy.proxy(new Object[]{pluginName, subscriber}, null, changeQuickRedirect, true, 754,
                new Class[]{String.class, Object.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(pluginName) || subscriber == null) {
            return;
        }
        String[] typeNames = EventBusUtil.getTypeNames(subscriber);

        if (MAIN_NAME.equals(pluginName)) {
            // Unlike register, the host path here does not check for the UI process.
            PluginEventBusManagerIPC.unregister(MAIN_NAME, typeNames);
        } else {
            try {
                if (sEventBusManager != null) {
                    sEventBusManager.unregister(pluginName, typeNames);
                }
            } catch (RemoteException ignored) {
            }
        }
        // Local unregistration happens even when the manager is missing or the remote call fails.
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 755, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }

        if (sEventBusManager != null) {
            try {
                // Nothing is posted locally; the event goes out only as its fully qualified class
                // name plus its JSON form.
                String data = sGson.toJson(event);
                sEventBusManager.post(event.getClass().getName(), data);
            } catch (RemoteException ignored) {
            }
        }
    }

    //给指定插件发送事件，且当指定插件初始化后会触发此事件
    public static void postOnRegister(String plginName, Object event) {
        if (PatchProxy.proxy(new Object[]{plginName, event}, null, changeQuickRedirect, true, 756,
                new Class[]{String.class, Object.class}, void.class).isSupported) {
            return;
        }
        if (event == null) {
            return;

        }

        if (sEventBusManager != null) {
            try {
                String data = sGson.toJson(event);
                // Uses the same encoding as post, with the target plugin name placed first.
                sEventBusManager.postOnRegister(plginName, event.getClass().getName(), data);
            } catch (RemoteException ignored) {
            }
        }
    }

    public static void removeOnRegisterEvent(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 757, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        if (event == null) {
            return;

        }

        if (sEventBusManager != null) {
            try {
                // Only the event's class name is sent; its field values are not.
                sEventBusManager.removeOnRegisterEvent(event.getClass().getName());
            } catch (RemoteException ignored) {
            }
        }
    }
}
