// Stand-in for io.flutter.app.FlutterPluginRegistry (Flutter v1 embedding): hands each plugin key one
// Registrar giving the activity and the engine's messenger. The engine
// itself is a stand-in that runs no Dart (see io.flutter.view.FlutterNativeView).
package io.flutter.app;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

import java.util.LinkedHashSet;
import java.util.Set;

public class FlutterPluginRegistry implements PluginRegistry {
    private final FlutterNativeView mNativeView;
    private final Set<String> mPluginKeys = new LinkedHashSet<>();
    private Activity mActivity;
    private FlutterView mFlutterView;

    /**
     * The context argument is ignored; Flutter's registry keeps it as the application context that
     * its registrars hand out.
     */
    public FlutterPluginRegistry(FlutterNativeView nativeView, Context context) {
        mNativeView = nativeView;
    }

    @Override
    public boolean hasPlugin(String key) {
        return mPluginKeys.contains(key);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (mPluginKeys.contains(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        mPluginKeys.add(pluginKey);
        return new FlutterRegistrar();
    }

    public void attach(FlutterView flutterView, Activity activity) {
        mFlutterView = flutterView;
        mActivity = activity;
    }

    public void destroy() {
        mFlutterView = null;
        mActivity = null;
    }

    private class FlutterRegistrar implements Registrar {
        @Override
        public Activity activity() {
            return mActivity;
        }

        @Override
        public BinaryMessenger messenger() {
            return mNativeView;
        }
    }
}
