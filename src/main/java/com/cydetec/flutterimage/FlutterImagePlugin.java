/*
 * Registers a Flutter method channel and answers calls on it: getPlatformVersion replies with
 * "Android " followed by the device's release string, and every other method name replies as not
 * implemented.
 */
package com.cydetec.flutterimage;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

public class FlutterImagePlugin implements MethodCallHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Plugin registration. */
    public static void registerWith(Registrar registrar) {
        // PatchProxy is checked first; when it reports isSupported, registration is skipped
        // entirely.
        if (PatchProxy.proxy(new Object[]{registrar}, null, changeQuickRedirect, true, 3340, new Class[]{Registrar.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new handler instance is attached to the channel on the registrar's messenger, so calls
        // from Dart with this channel name reach onMethodCall.
        new MethodChannel(registrar.messenger(), "beike_flutter_image_plugin").setMethodCallHandler(new FlutterImagePlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 3341, new Class[]{MethodCall.class, Result.class}, Void.TYPE).isSupported) {
            return;
        }
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else {
            result.notImplemented();
        }
    }
}
