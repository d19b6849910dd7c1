/*
 * Runs once per test before the Application is built and restores by reflection the fields a new
 * process would start with. Every class is looked up by name through the thread's context class
 * loader with initialization forced. Fields are read and written through the three helpers at the
 * bottom, which take either an instance or a Class for a static field.
 */
package com.cydetec.testing;

import android.content.SharedPreferences;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.net.ProxySelector;
import java.util.Set;

/**
 * Each Robolectric test gets a new Application (the manifest's MyApplication, whose onCreate reads
 * the stored session), but the program's classes and their process-wide singletons stay loaded
 * from test to test. Before each test's Application is created this empties what a fresh process
 * has empty: the user store UserPrefs (token, user, menus), which holds on to the first test's
 * preferences; the started-activity counts of ActivityTracker and of the analytics SDK's
 * AppStartStopMonitor (activities of earlier tests are never stopped); and the push manager,
 * whose listener on the default EventBus MyApplication.onCreate registers anew. It closes the IM
 * an earlier test's login left running (ChatSdkHelper.init leaves a running IM alone). It also installs
 * TestHosts' proxy selector, which the HTTP clients built at start-up keep. Registered in
 * META-INF/services.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Set first, before any reflective lookup, so the selector is installed even if a later
        // step throws.
        ProxySelector.setDefault(TestHosts.SELECTOR);
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // The singleton from getInstance is reset in place rather than replaced.
            Object tracker = Class.forName("com.cydetec.decoration.workflow.base.tracking.ActivityTracker", true, loader)
                    .getMethod("getInstance").invoke(null);
            set(tracker, "startedCount", 0);
            set(tracker, "topActivity", null);
            Object monitor = Class.forName("com.cydetec.sdk.analytics.internal.appstate.lifecycle.AppStartStopMonitor", true, loader)
                    .getMethod("getInstance").invoke(null);
            ((Set<?>) get(monitor, "mStarted")).clear();
            set(monitor, "mAppState", 0);
            Class<?> pushManager = Class.forName("com.cydetec.sdk.push.PushManager", true, loader);
            // A null sInstance means no push manager was started, so there is no listener to
            // remove.
            Object push = get(pushManager, "sInstance");
            if (push != null) {
                Class<?> eventBus = Class.forName("org.greenrobot.eventbus.EventBus", true, loader);
                // The old listener is unregistered from the default EventBus before sInstance is
                // dropped; otherwise it would stay subscribed next to the one onCreate registers,
                // and events would reach both.
                eventBus.getMethod("unregister", Object.class).invoke(eventBus.getMethod("getDefault").invoke(null),
                        get(push, "mPushEventListener"));
                set(pushManager, "sInstance", null);
            }
            Object im = Class.forName("com.cydetec.sdk.im.IMManager", true, loader).getMethod("getInstance").invoke(null);
            // closeIM is called whether or not an IM is running.
            im.getClass().getMethod("closeIM").invoke(im);

            Class<?> userPrefs = Class.forName("com.cydetec.decoration.workflow.base.utils.storage.UserPrefs", true, loader);
            SharedPreferences prefs = (SharedPreferences) get(userPrefs, "prefs");
            // The static prefs field is null until the store has been given preferences; the
            // method then returns before the token is reset as well.
            if (prefs == null) {
                return;
            }
            // commit writes synchronously, so the store is already empty when the Application's
            // onCreate reads the session.
            prefs.edit().clear().commit();
            set(userPrefs.getMethod("getInstance").invoke(null), "mToken", null);
        } catch (ReflectiveOperationException e) {
            // Reflective failures become an unchecked exception, since the plugin method declares
            // none, and so stop the test's setup.
            throw new IllegalStateException(e);
        }
    }

    /** A field of the object, or a static field when given the class. */
    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared by that exact class, not inherited ones;
        // setAccessible opens private fields.
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Object owner, String name) throws ReflectiveOperationException {
        // A Class owner means a static field, read with a null receiver.
        return field(owner, name).get(owner instanceof Class ? null : owner);
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        field(owner, name).set(owner instanceof Class ? null : owner, value);
    }
}
