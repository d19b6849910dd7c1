/*
 * Runs HTTP GET and POST requests for Dart over the "platc_network_plugin" channel and returns
 * each outcome as a JSON string. onMethodCall reads path, bizCode and params, builds a request
 * through the API service that ServiceWrapper creates for the bizCode, and enqueues it with a
 * CallbackImpl bound to that call's Result. On every path, the callback answers through success,
 * using code 0 or -1 to tell a good response from an HTTP error or failure. It then cancels the
 * call if the call is not already canceled.
 */
package com.ke.flutter.plugin.platc.network;

import android.util.Log;

import com.google.gson.JsonObject;
import com.ke.flutter.plugin.platc.network.impl.ServiceWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlatcNetworkPlugin implements MethodChannel.MethodCallHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String TAG = "PlatcNetworkPlugin";
  /**
   * 是否显示日志
   */
  private static final boolean DEBUG = true;

  private static final String CODE = "code";
  private static final String MESSAGE = "message";
  private static final String DATA = "data";

  /**
   * 方法名
   */
  private static final String METHOD_POST = "rawPost";
  private static final String METHOD_GET = "rawGet";

  private static final String ARG_PATH = "path";
  private static final String ARG_PARAMS = "params";
  private static final String ARG_BIZ_CODE = "bizCode";

  /**
   * These are the values of the "code" field in each reply: 0 for a successful HTTP response, and
   * -1 for an HTTP error or a failed request.
   */
  private static final int SUCCESS_CODE_VALUE = 0;
  private static final int ERR_CODE_VALUE = -1;

  public static void registerWith(PluginRegistry.Registrar registrar) {
    if (PatchProxy.proxy(new Object[]{registrar}, null, changeQuickRedirect, true, 789, new Class[]{PluginRegistry.Registrar.class}, Void.TYPE).isSupported) {
      return;
    }
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "platc_network_plugin");
    channel.setMethodCallHandler(new PlatcNetworkPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 790, new Class[]{MethodCall.class, MethodChannel.Result.class}, Void.TYPE).isSupported) {
      return;
    }
    // A fresh map is always sent to the service, so absent or empty params produce an empty map
    // rather than null.
    Map<String, Object> map = new HashMap<>();
    // Arguments are read before the method name is checked, so they are fetched even for calls
    // that end in notImplemented.
    String path = call.argument(ARG_PATH);
    String bizCode = call.argument(ARG_BIZ_CODE);
    Map<String, Object> outerParams = call.argument(ARG_PARAMS);
    if (outerParams != null && !outerParams.isEmpty()) {
      map.putAll(outerParams);
    }
    switch (call.method) {
      case METHOD_GET:
        logger("=== METHOD_GET createFlutterApiService start ===");
        ServiceWrapper.createFlutterApiService(bizCode).get(path, map).enqueue(new CallbackImpl(result));
        break;
      case METHOD_POST:
        logger("=== METHOD_POST createFlutterApiService start ===");
        ServiceWrapper.createFlutterApiService(bizCode).post(path, map).enqueue(new CallbackImpl(result));
        break;
      default:
        result.notImplemented();
        break;
    }
  }

  private void closeCall(Call call) {
    if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 791, new Class[]{Call.class}, Void.TYPE).isSupported) {
      return;
    }
    // Runs after the reply has been sent. A call that is already canceled is left as it is.
    if (!call.isCanceled()) {
      call.cancel();
    }
  }

  /**
   * The class is non-static so it can use the outer plugin's logger and closeCall. Each request
   * gets its own instance, which holds the Result to answer.
   */
  private class CallbackImpl implements Callback<JsonObject> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private MethodChannel.Result mResult;

    private CallbackImpl(MethodChannel.Result result) {
      mResult = result;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
      if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 793, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
        return;
      }
      logger("flutter CallbackImpl onResponse ==> ");
      if (response.isSuccessful()) {
        JSONObject responseData = new JSONObject();
        JsonObject data = response.body();
        logger("flutter response.isSuccessful ==> " + data);
        try {
          responseData.putOpt(CODE, SUCCESS_CODE_VALUE);
          // putOpt skips null values, so a null body yields a reply with code 0 and no data key.
          responseData.putOpt(DATA, data);
        } catch (JSONException e) {
          e.printStackTrace();
        } finally {
          // The reply is sent in finally, so Dart is answered even if building the JSON throws.
          mResult.success(responseData.toString());
          closeCall(call);
        }
      } else {
        logger("flutter CallbackImpl onResponse ==> " + response.code());
        JSONObject rData = new JSONObject();
        try {
          rData.putOpt(CODE, ERR_CODE_VALUE);
          // For example, a 404 produces a reply with code -1 and the message "http error [404]".
          rData.putOpt(MESSAGE, "http error [" + response.code() + "]");
        } catch (JSONException e) {
          e.printStackTrace();
        } finally {
          mResult.success(rData.toString());
          closeCall(call);
        }
      }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
      if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 794, new Class[]{Call.class, Throwable.class}, Void.TYPE).isSupported) {
        return;
      }
      logger("flutter CallbackImpl onFailure ==> " + t.getMessage());
      JSONObject rData = new JSONObject();
      try {
        rData.putOpt(CODE, ERR_CODE_VALUE);
        // putOpt skips a null exception message, which leaves only the code in the reply.
        rData.putOpt(MESSAGE, t.getMessage());
      } catch (JSONException e) {
        e.printStackTrace();
      } finally {
        mResult.success(rData.toString());
        closeCall(call);
      }
    }
  }


  private void logger(String msg) {
    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 792, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    // DEBUG is true, so every message goes to the debug log under the class's tag.
    if (DEBUG) {
      Log.d("PlatcNetworkPlugin", msg);
    }
  }
}
