/*
 * Receives custom report data from Dart over the "flutter_custom_report" channel and uploads it as
 * a non-fatal error. init or registerWith binds a new handler to the channel. onMethodCall accepts
 * only "reportCustomInfo" and passes its argument map to upload, which reads a sort type and four
 * text fields from the nested "customReportInfo" map and hands them to NonFatalErrorClient's
 * builder.
 */
package com.ke.flutter.customreport;

import android.util.Log;

import com.ke.non_fatal_error.NonFatalErrorClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public class FlutterCustomReportPlugin implements MethodChannel.MethodCallHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String TAG = "FlutterCustomReport";

  private static final boolean DEBUG = false;

  private PluginRegistry.Registrar registrar;

  public FlutterCustomReportPlugin(PluginRegistry.Registrar registrar) {
    this.registrar = registrar;
  }

  /**
   * Gets a registrar keyed by this class's full name from the registry, then sets up the channel
   * through registerWith.
   */
  public static void init(PluginRegistry registry) {
    // Returns early when PatchProxy reports the call as supported, so a loaded patch runs instead
    // of this body; the same guard opens every method in these files.
    if (PatchProxy.proxy(new Object[]{registry}, null, changeQuickRedirect, true, 781, new Class[]{PluginRegistry.class}, Void.TYPE).isSupported) {
      return;
    }
    final PluginRegistry.Registrar registrar = registry.registrarFor("com.ke.flutter.customreport.FlutterCustomReportPlugin");
    registerWith(registrar);
  }

  public static void registerWith(PluginRegistry.Registrar registrar) {
    if (PatchProxy.proxy(new Object[]{registrar}, null, changeQuickRedirect, true, 782, new Class[]{PluginRegistry.Registrar.class}, Void.TYPE).isSupported) {
      return;
    }
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_custom_report");
    channel.setMethodCallHandler(new FlutterCustomReportPlugin(registrar));

  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 783, new Class[]{MethodCall.class, MethodChannel.Result.class}, Void.TYPE).isSupported) {
      return;
    }
    if (call.method.equals("reportCustomInfo")) {
      // The arguments must be a map holding a "customReportInfo" map. The reply is true even when
      // upload finds that entry missing or empty and sends nothing.
      upload((Map<String, Map<String, Object>>) call.arguments());
      result.success(true);
      return;
    }
    result.notImplemented();
  }

  private void upload(Map<String, Map<String, Object>> map) {
    if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 784, new Class[]{Map.class}, Void.TYPE).isSupported) {
      return;
    }
    int sortType = 0;
    String eventName = "";
    String tag = "";
    String message = "";
    String userInfo = "";
    Map<String, Object> customReportInfo = map.get("customReportInfo");
    if (customReportInfo == null || customReportInfo.isEmpty()) {
      Log.w(TAG, "==== customReportInfo msg is null ====>");
      return;
    }
    try {
      // A missing or non-integer value leaves sortType at 0. For example, null becomes "null",
      // which fails to parse, while an Integer 3 becomes "3" and then 3.
      Object sType = customReportInfo.get("sortType");
      sortType = Integer.valueOf(String.valueOf(sType));
    } catch (NumberFormatException e) {
      Log.w(TAG, e.getMessage() + "");
    }

    // Missing keys are not skipped: String.valueOf turns an absent value into the text "null", and
    // that text is what gets uploaded.
    eventName = String.valueOf(customReportInfo.get("eventName"));
    tag = String.valueOf(customReportInfo.get("tag"));
    message = String.valueOf(customReportInfo.get("message"));
    userInfo = String.valueOf(customReportInfo.get("userInfo"));

    NonFatalErrorClient.ErrorBuilder errorBuilder = new NonFatalErrorClient.ErrorBuilder(sortType, tag, eventName);
    errorBuilder.withCustomJson(message)
        .withCustomStackTrace(userInfo)
        .build().upload();

  }

}
