/*
 * Owns a method channel named "flutter_decoration_plugin" that is used to call into Dart.
 * registerWith on a plugin registry does nothing if a plugin keyed by this class's canonical name
 * already exists. Otherwise it gets a registrar and opens the channel, and invokeFlutterMethod
 * then sends calls over that channel.
 */
package com.ke.flutter.plugin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class DRPlugin implements MethodChannel.MethodCallHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final String PLUGIN_NAME = "flutter_decoration_plugin";
  private final String METHOD = "beikesteward://method";
  private final String LOGOUT = METHOD + "/logout";
  private MethodChannel mMethodChannel;
  private PluginRegistry.Registrar mRegistrar;

  public DRPlugin() {
  }

  public void registerWith(FlutterPluginRegistry registry) {
    if (PatchProxy.proxy(new Object[]{registry}, this, changeQuickRedirect, false, 785, new Class[]{FlutterPluginRegistry.class}, Void.TYPE).isSupported) {
      return;
    }
    final String key = DRPlugin.class.getCanonicalName();
    if (registry.hasPlugin(key)) {
      return;
    }
    PluginRegistry.Registrar registrar = registry.registrarFor(key);
    registerWith(registrar);
  }

  public void registerWith(PluginRegistry.Registrar registrar) {
    if (PatchProxy.proxy(new Object[]{registrar}, this, changeQuickRedirect, false, 786, new Class[]{PluginRegistry.Registrar.class}, Void.TYPE).isSupported) {
      return;
    }
    // The channel is stored on this instance, while a separate new DRPlugin is set as the handler
    // for incoming calls.
    mRegistrar = registrar;
    mMethodChannel = new MethodChannel(mRegistrar.messenger(), PLUGIN_NAME);
    mMethodChannel.setMethodCallHandler(new DRPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    if (call != null && call.method == null) {
    }

  }

  /**
   * 调用flutter定义的方法
   *
   * @param method   flutter方法名
   */
  public void invokeFlutterMethod(String method, Object arguments) {
    if (PatchProxy.proxy(new Object[]{method, arguments}, this, changeQuickRedirect, false, 787, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
      return;
    }
    // Only an instance on which registerWith has run holds a channel. On any other instance the
    // call is dropped without an error.
    if (mMethodChannel != null) {
      mMethodChannel.invokeMethod(method, arguments);
    }
  }

}
