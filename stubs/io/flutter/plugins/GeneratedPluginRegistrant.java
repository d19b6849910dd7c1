// Stand-in for io.flutter.plugins.GeneratedPluginRegistrant, the class the Flutter tool generates for
// each app from its Dart project's plugin list. The Dart project is not in this repository; the plugins
// listed here are the platform plugins the repository holds (channels beike_flutter_router_plugin,
// flutter_custom_report, platc_network_plugin, beike_flutter_image_plugin). Each is registered by
// name, as in the generated code of newer Flutter versions a plugin that cannot be registered (here:
// one whose class is not in this build) is logged and skipped.
package io.flutter.plugins;

import android.util.Log;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    private static final String[] PLUGINS = {
            "com.ke.flutter.router_plugin.BeikeFlutterRouterPlugin",
            "com.ke.flutter.customreport.FlutterCustomReportPlugin",
            "com.ke.flutter.plugin.platc.network.PlatcNetworkPlugin",
            "com.cydetec.flutterimage.FlutterImagePlugin",
    };

    public static void registerWith(PluginRegistry registry) {
        if (alreadyRegisteredWith(registry)) {
            return;
        }
        for (String name : PLUGINS) {
            try {
                // Flutter's generated code calls each plugin's registerWith directly, so a missing
                // plugin fails the build; here reflection finds it, and any failure only ends in
                // the catch.
                Class.forName(name).getMethod("registerWith", PluginRegistry.Registrar.class)
                        .invoke(null, registry.registrarFor(name));
            } catch (Exception e) {
                Log.e("GeneratedPluginRegistrant", "Error registering plugin " + name, e);
            }
        }
    }

    private static boolean alreadyRegisteredWith(PluginRegistry registry) {
        final String key = GeneratedPluginRegistrant.class.getCanonicalName();
        if (registry.hasPlugin(key)) {
            return true;
        }
        registry.registrarFor(key);
        return false;
    }
}
