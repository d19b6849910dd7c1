// Stand-in for io.flutter.plugin.common.PluginRegistry of the Flutter engine (v1 embedding): plugins get
// a Registrar (activity, messenger) under a unique key. See io.flutter.view.FlutterNativeView.
package io.flutter.plugin.common;

import android.app.Activity;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();
    }
}
