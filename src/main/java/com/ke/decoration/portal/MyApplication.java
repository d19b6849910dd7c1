/*
 * Application entry point for the Flutter embedding: it runs the normal FlutterApplication setup
 * and then initialises Router with itself as the context. Either step is skipped when PatchProxy
 * reports the call as supported.
 */
package com.ke.decoration.portal;

import android.content.Context;

import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.app.FlutterApplication;

/**
 * Flutter Embed入口
 */
public class MyApplication extends FlutterApplication {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onCreate() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 721, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.onCreate();
    // Router is initialised only after super.onCreate has returned.
    initRouter(this);
  }

  private static void initRouter(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 722, new Class[]{Context.class}, Void.TYPE).isSupported) {
      return;
    }
    Router.init(context);
  }
}
