/*
 * Turns string-encoded events into greenrobot EventBus posts, and reads back which event classes a
 * subscriber is registered for. The post methods resolve a class by its full name, optionally
 * through a plugin class loader from LjPlugin. A shared Gson then turns the JSON text into an
 * instance of that class, which is posted on the default bus; a lookup or parse failure is logged
 * and the event dropped. The lookup methods read EventBus's private typesBySubscriber map by
 * reflection through getField, so they depend on that field existing under that name. Every method
 * first offers the call to PatchProxy and returns PatchProxy's result instead when it reports the
 * call as supported.
 */
package com.ke.eventbus;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ke.ljplugin.LjPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EventBusUtil";
    /**
     * The lookups below pass the same text as a literal, so changing this constant alone changes
     * nothing.
     */
    private static final String TYPESBYSUBSCRIBER_FIELDNAME_EVENTBUS = "typesBySubscriber";
    /**
     * serializeNulls only affects JSON output, and this class only calls fromJson.
     */
    private static final Gson sGson = new GsonBuilder().serializeNulls().create();

    public EventBusUtil() {
    }

    /**
     * Same steps as the two-argument post: a null name or null JSON posts nothing, and an unknown
     * class or malformed JSON is logged and dropped.
     */
    public static void postEvent(String classFullName, String jsonEvent) {
        if (PatchProxy.proxy(new Object[]{classFullName, jsonEvent}, null, changeQuickRedirect, true, 723, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Either argument being null makes the call a silent no-op, without even a log line.
        if (classFullName != null && jsonEvent != null) {
            Class eventClass = null;

            try {
                // The single-argument Class.forName uses this class's own loader, so event classes
                // visible only to a plugin's loader fail here; the three-argument post covers that
                // case.
                eventClass = Class.forName(classFullName);
            } catch (ClassNotFoundException e) {
                Log.e("EventBusUtil", "", e);
            }

            if (eventClass == null) {
                return;
            }

            try {
                // Gson fills the class's fields by matching JSON keys. For example, {"id":3} with
                // an int field id gives an instance with id 3 and every other field at its
                // default. Only JsonSyntaxException is caught, so other runtime exceptions from
                // parsing or posting reach the caller.
                Object object = sGson.fromJson(jsonEvent, eventClass);
                // Only subscribers registered with EventBus.getDefault() receive this event.
                EventBus.getDefault().post(object);
            } catch (JsonSyntaxException e) {
                Log.e("EventBusUtil", "", e);
            }

        }
    }

    public static void post(String classFullName, String jsonEvent) {
        if (PatchProxy.proxy(new Object[]{classFullName, jsonEvent}, null, changeQuickRedirect, true, 724, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (classFullName != null && jsonEvent != null) {
            Class eventClass = null;

            try {
                eventClass = Class.forName(classFullName);
            } catch (ClassNotFoundException e) {
                Log.e("EventBusUtil", "", e);
            }

            if (eventClass == null) {
                return;
            }

            try {
                Object object = sGson.fromJson(jsonEvent, eventClass);
                EventBus.getDefault().post(object);
            } catch (JsonSyntaxException e) {
                Log.e("EventBusUtil", "", e);
            }

        }
    }

    /**
     * packageName selects a class loader through LjPlugin.fetchClassLoader and is not checked
     * here. If that loader is null, Class.forName falls back to the bootstrap loader, which sees
     * only core classes.
     */
    public static void post(String packageName, String classFullName, String jsonEvent) {
        if (PatchProxy.proxy(new Object[]{packageName, classFullName, jsonEvent}, null, changeQuickRedirect, true, 725, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (classFullName != null && jsonEvent != null) {
            Class eventClass = null;
            ClassLoader classLoader = LjPlugin.fetchClassLoader(packageName);

            try {
                // Passing true initialises the class on load, so its static initialisers run
                // before Gson builds the instance.
                eventClass = Class.forName(classFullName, true, classLoader);
            } catch (ClassNotFoundException e) {
                Log.e("EventBusUtil", "", e);
            }

            if (eventClass == null) {
                return;
            }

            try {
                Object object = sGson.fromJson(jsonEvent, eventClass);
                EventBus.getDefault().post(object);
            } catch (JsonSyntaxException e) {
                Log.e("EventBusUtil", "", e);
            }

        }
    }

    /**
     * Returns the list EventBus itself stores for this subscriber, so changes to it change the
     * bus's own record. It is null when the subscriber is not registered or the map can't be read.
     */
    public static List<Class> getEventTypes(Object subscriber, EventBus eventbus) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subscriber, eventbus}, null, changeQuickRedirect, true, 726, new Class[]{Object.class, EventBus.class}, List.class);
        if (proxyResult.isSupported) {
            return (List)proxyResult.result;
        } else {
            Object field = getField(EventBus.class, eventbus, "typesBySubscriber");
            // A missing field, an unreadable field or one that isn't a Map makes the lookup return
            // null rather than throw.
            if (field != null && field instanceof Map) {
                return (List)((Map)field).get(subscriber);
            } else {
                return null;
            }
        }
    }

    /**
     * Reads a field declared directly on targetClass, private ones included, but not inherited
     * fields. A null target, a null class or any failure (a missing field, refused access) gives
     * null; failures are also logged.
     */
    private static Object getField(Class targetClass, Object target, String fieldName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetClass, target, fieldName}, null, changeQuickRedirect, true, 727, new Class[]{Class.class, Object.class, String.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        } else if (target == null) {
            return null;
        } else {
            if (targetClass != null) {
                try {
                    Field field = targetClass.getDeclaredField(fieldName);
                    if (field != null) {
                        field.setAccessible(true);
                        return field.get(target);
                    }
                } catch (Throwable e) {
                    Log.e("EventBusUtil", "getField got Exception:", e);
                }
            }

            return null;
        }
    }

    /**
     * Maps the subscriber's event classes on the default bus to full names, in the list's order.
     * For example, subscriptions to a.b.FooEvent and a.b.BarEvent give {"a.b.FooEvent",
     * "a.b.BarEvent"}. An unregistered subscriber or an empty list gives null, never an empty
     * array.
     */
    public static String[] getTypeNames(Object subscriber) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subscriber}, null, changeQuickRedirect, true, 728, new Class[]{Object.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[])proxyResult.result;
        } else {
            List list = getEventTypes(subscriber, EventBus.getDefault());
            if (list != null && !list.isEmpty()) {
                String[] strings = new String[list.size()];

                for(int i = 0; i < strings.length; ++i) {
                    strings[i] = ((Class)list.get(i)).getName();
                }

                return strings;
            } else {
                return null;
            }
        }
    }

    /**
     * Joins every subscriber's event-class list into one new list. A class that two subscribers
     * share appears twice, and an unreadable map gives an empty list rather than null.
     */
    private static List<Class> getAllEventTypes(EventBus eventbus) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eventbus}, null, changeQuickRedirect, true, 729, new Class[]{EventBus.class}, List.class);
        if (proxyResult.isSupported) {
            return (List)proxyResult.result;
        } else {
            Object field = getField(EventBus.class, eventbus, "typesBySubscriber");
            List result = new ArrayList();
            if (field != null && field instanceof Map) {
                for (List list : (Collection<List>)((Map)field).values()) {
                    result.addAll(list);
                }
            }

            return result;
        }
    }
}
