package com.cydetec.testing;

import android.content.SharedPreferences;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.net.ProxySelector;

/**
 * Each Robolectric test gets a new Application (the manifest's MyApplication, whose onCreate reads
 * the stored session), but the program's classes and their process-wide singletons stay loaded
 * from test to test. Before each test's Application is created this empties what a fresh install
 * has empty: the user store UserPrefs (token, user, menus), which holds on to the first test's
 * preferences. It also installs TestHosts' proxy selector, which the HTTP clients built at
 * start-up keep. Registered in META-INF/services.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ProxySelector.setDefault(TestHosts.SELECTOR);
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> userPrefs = Class.forName("com.cydetec.decoration.workflow.base.utils.storage.UserPrefs", true, loader);
            Field prefsField = userPrefs.getDeclaredField("prefs");
            prefsField.setAccessible(true);
            SharedPreferences prefs = (SharedPreferences) prefsField.get(null);
            if (prefs == null) {
                return;
            }
            prefs.edit().clear().commit();
            Object instance = userPrefs.getMethod("getInstance").invoke(null);
            Field token = userPrefs.getDeclaredField("mToken");
            token.setAccessible(true);
            token.set(instance, null);
        } catch (ClassNotFoundException e) {
            // not in this build
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
