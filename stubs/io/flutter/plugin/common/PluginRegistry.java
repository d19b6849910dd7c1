// Stand-in for io.flutter.plugin.common.PluginRegistry of the Flutter engine (v1 embedding): plugins get
// a Registrar (activity, context, messenger) under a unique key. See io.flutter.view.FlutterNativeView.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();
    }
}
