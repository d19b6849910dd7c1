/*
 * Answers calls from a Flutter MethodChannel by opening native pages, calling router targets or
 * closing the current activity. registerWith creates the channel on the registrar's messenger and
 * installs an instance bound to the registrar's activity. onMethodCall dispatches on the method
 * name. callRouterMethod and goToNativePage both read the "url" and "params" arguments and convert
 * params with ConvertUtils.Map2Bundle. They pass the result to Router and reply with whatever
 * Router returns. closeNativePage finishes the bound activity and replies null.
 */
package com.ke.flutter.router_plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public class BeikeFlutterRouterPlugin implements MethodChannel.MethodCallHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String METHOD_CALL_ROUTER = "callRouterMethod";
  private static final String METHOD_POP = "pop";
  private static final String METHOD_PUSH = "push";


  /**
   * 进入原生页面
   */
  private static final String METHOD_OPEN_NATIVE_PAGE = "openPage";
  /**
   * 退出原生页面
   */
  private static final String METHOD_CLOSE_NATIVE_PAGE = "closePage";

  /**
   * Holds the same activity as mActivity. The Context form goes to router calls and the Activity
   * form to closeNativePage.
   */
  private Context mContext;
  private Activity mActivity;

  public BeikeFlutterRouterPlugin(Activity activity) {
    this.mActivity = activity;
    this.mContext = activity;
  }

  /**
   * Plugin registration.
   */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    if (PatchProxy.proxy(new Object[]{registrar}, null, changeQuickRedirect, true, 798, new Class[]{PluginRegistry.Registrar.class}, void.class).isSupported) {
      return;
    }
    // The Dart side must open a MethodChannel with this exact name for its calls to reach this
    // handler.
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "beike_flutter_router_plugin");
    channel.setMethodCallHandler(new BeikeFlutterRouterPlugin(registrar.activity()));
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 799, new Class[]{MethodCall.class, MethodChannel.Result.class}, void.class).isSupported) {
      return;
    }
    String method = call.method;
    if (METHOD_CALL_ROUTER.equals(method)) {
      // The router's return value is sent as the reply, so it must be a type the channel's message
      // codec can encode.
      result.success(callRouterMethod(mContext, call, result));
    } else if (METHOD_OPEN_NATIVE_PAGE.equals(method)) {
      result.success(goToNativePage(mContext, call, result));
    } else if (METHOD_CLOSE_NATIVE_PAGE.equals(method)) {
      // closeNativePage sends its own reply, so none is sent here.
      closeNativePage(mActivity, call, result);
    } else {
      result.notImplemented();
    }
  }


  public static Object callRouterMethod(Context context, MethodCall call, MethodChannel.Result result) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, call, result}, null, changeQuickRedirect, true, 800, new Class[]{Context.class, MethodCall.class, MethodChannel.Result.class}, Object.class);
    if (proxyResult.isSupported) {
      return proxyResult.result;
    }
    final String url = call.argument("url");
    // A missing "params" argument comes back as null, and Map2Bundle turns null or an empty map
    // into a null Bundle.
    final Map<String, Object> params = call.argument("params");
    Bundle bundle = ConvertUtils.Map2Bundle(params);
    // The caller's context is also attached under the key "context". The value call() returns goes
    // back to onMethodCall unchanged.
    return Router.create(url)
            .with(bundle)
            .with("context", context)
            .call();

  }

  public static Object goToNativePage(Context context, MethodCall call, MethodChannel.Result result) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, call, result}, null, changeQuickRedirect, true, 801, new Class[]{Context.class, MethodCall.class, MethodChannel.Result.class}, Object.class);
    if (proxyResult.isSupported) {
      return proxyResult.result;
    }
    final String url = call.argument("url");
    final Map<String, Object> params = call.argument("params");
    Bundle bundle = ConvertUtils.Map2Bundle(params);
    // The value navigate returns becomes the channel reply.
    return Router.create(url).with(bundle).navigate(context);
  }

  public static void closeNativePage(Activity activity, MethodCall call, MethodChannel.Result result) {
    if (PatchProxy.proxy(new Object[]{activity, call, result}, null, changeQuickRedirect, true, 802, new Class[]{Activity.class, MethodCall.class, MethodChannel.Result.class}, void.class).isSupported) {
      return;
    }
    // Finishes the activity the plugin was registered with, ignoring the call's arguments. It then
    // replies null so the Dart future completes.
    activity.finish();
    result.success(null);
  }
}
