/*
 * registerPush stores the param and sends a subscribe request. Only a fully successful reply for
 * the still-current param opens the PushChannel, whose payloads go to onPushMessage.
 * unregisterPush clears the param and the channel first, then tells the server. mPushParam is the
 * state shared by both methods and their callbacks. Every request is signed by an interceptor
 * built in api, which adds the app id, a timestamp in seconds and a SHA-1 sign.
 */
package com.cydetec.sdk.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.channel.PushChannel;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.log.LogImpl;
import com.cydetec.sdk.push.net.PushApi;
import com.cydetec.sdk.push.net.PushUri;
import com.cydetec.sdk.push.param.PushParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers the device with the push server and, once registered, listens on the push channel:
 * each payload there (a push as JSON; with an "openType" it is a NewPushBean, else an old
 * PushBean) is posted on the default EventBus, where PushEventListener shows it.
 */
public class PushClientDelegate {
    private static final String TAG = "PushClientDelegate";
    private static final String PLATFORM = "android";

    private final Context mContext;
    private final Gson mGson = new Gson();
    /**
     * Delivers the immediate unregister result on the main thread, later, as the Retrofit
     * callbacks arrive.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Param of the latest register, or null after unregister. Callbacks compare against it by
     * reference.
     */
    private PushParam mPushParam;
    /**
     * The open channel; it is replaced on each successful register and closed on unregister.
     */
    private PushChannel mChannel;

    public PushClientDelegate(Context context) {
        mContext = context;
    }

    public void registerPush(final PushParam pushParam, final CallBackListener<BaseResponseInfo> callBackListener) {
        if (pushParam == null) {
            // A null param fails at once, on the calling thread, and leaves the stored param and
            // channel as they were.
            fail(callBackListener, new IllegalArgumentException("pushParam is null"));
            return;
        }
        // Stored before the request so that an unregister arriving meanwhile clears it and stops
        // this callback from connecting.
        mPushParam = pushParam;
        LogImpl.i(TAG, "registerPush userId=" + pushParam.userId + " deviceId=" + pushParam.deviceId);
        api(pushParam).subscribe(pushParam.userId, pushParam.deviceId, pushParam.token, PLATFORM)
                .enqueue(new Callback<BaseResponseInfo>() {
                    @Override
                    public void onResponse(Call<BaseResponseInfo> call, retrofit2.Response<BaseResponseInfo> response) {
                        BaseResponseInfo body = response.body();
                        // Three cases count as failure: an HTTP error, an empty body or a nonzero
                        // errno. For example, HTTP 500 with no body gives "push subscribe failed:
                        // HTTP 500".
                        if (!response.isSuccessful() || body == null || body.errno != 0) {
                            String why = body != null ? body.errno + " " + body.error : "HTTP " + response.code();
                            fail(callBackListener, new IOException("push subscribe failed: " + why));
                            return;
                        }
                        // A later unregister or another subscribe may have replaced this param.
                        if (mPushParam == pushParam) {
                            connectChannel(pushParam);
                        }
                        // The caller is told of success even when the channel was skipped because
                        // the param had changed.
                        LogImpl.i(TAG, "registerPush success");
                        if (callBackListener != null) {
                            callBackListener.onResponse(body);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseInfo> call, Throwable t) {
                        fail(callBackListener, t);
                    }
                });
    }

    public void unregisterPush(final CallBackListener<BaseResponseInfo> callBackListener) {
        // The param and channel are cleared before the server call, so no pending register can
        // reconnect and no more payloads arrive.
        PushParam pushParam = mPushParam;
        mPushParam = null;
        if (mChannel != null) {
            mChannel.disconnect();
            mChannel = null;
        }
        if (pushParam == null) {
            // Nothing was subscribed: nothing to tell the server.
            BaseResponseInfo ok = new BaseResponseInfo();
            if (callBackListener != null) {
                // Posted rather than called directly, so the listener always runs later on the
                // main thread, as on the network path.
                mMainHandler.post(() -> callBackListener.onResponse(ok));
            }
            return;
        }
        // Uses the removed param's env and identity, because mPushParam is already null.
        api(pushParam).unsubscribe(pushParam.userId, pushParam.deviceId).enqueue(new Callback<BaseResponseInfo>() {
            @Override
            public void onResponse(Call<BaseResponseInfo> call, retrofit2.Response<BaseResponseInfo> response) {
                BaseResponseInfo body = response.body();
                if (!response.isSuccessful() || body == null || body.errno != 0) {
                    String why = body != null ? body.errno + " " + body.error : "HTTP " + response.code();
                    fail(callBackListener, new IOException("push unsubscribe failed: " + why));
                } else if (callBackListener != null) {
                    callBackListener.onResponse(body);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseInfo> call, Throwable t) {
                fail(callBackListener, t);
            }
        });
    }

    private void connectChannel(PushParam pushParam) {
        // Closes any earlier channel first, so only one connection delivers payloads.
        if (mChannel != null) {
            mChannel.disconnect();
        }
        // The channel uses the same host as the HTTP API for this env and hands each payload to
        // onPushMessage.
        mChannel = PushChannel.connect(mContext, PushUri.getHttpHost(pushParam.env), pushParam.userId, pushParam.deviceId,
                this::onPushMessage);
    }

    /**
     * Routing example: {"openType":1} is parsed as a NewPushBean and {"title":"x"} as a PushBean,
     * and the result is posted to the default EventBus.
     */
    void onPushMessage(String payload) {
        try {
            JsonObject json = new JsonParser().parse(payload).getAsJsonObject();
            if (json.has("openType")) {
                EventBus.getDefault().post(mGson.fromJson(json, NewPushBean.class));
            } else {
                EventBus.getDefault().post(mGson.fromJson(json, PushBean.class));
            }
        } catch (RuntimeException e) {
            // Malformed JSON or a payload that is not an object throws a RuntimeException while
            // parsing; the payload is logged and dropped.
            LogImpl.e(TAG, "bad push payload: " + payload, e);
        }
    }

    /**
     * Logs every failure before handing it to the listener, which may be null.
     */
    private void fail(CallBackListener<BaseResponseInfo> callBackListener, Throwable t) {
        LogImpl.e(TAG, "push server call failed", t);
        if (callBackListener != null) {
            callBackListener.onError(t);
        }
    }

    private PushApi api(final PushParam pushParam) {
        // A new client and Retrofit instance are built for each call, bound to that param's env
        // and credentials.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The time is taken as each request is sent, in seconds, and the same
                        // value goes into both the timestamp header and the sign.
                        long time = System.currentTimeMillis() / 1000;
                        Request.Builder builder = chain.request().newBuilder();
                        // User-Agent and app-id are added only when set, while timestamp and sign
                        // are always sent.
                        if (pushParam.ua != null) {
                            builder.header("User-Agent", pushParam.ua);
                        }
                        if (pushParam.appId != null) {
                            builder.header("app-id", pushParam.appId);
                        }
                        builder.header("timestamp", String.valueOf(time));
                        builder.header("sign", sign(pushParam.appId, pushParam.appSecret, time));
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(PushUri.getHttpHost(pushParam.env))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PushApi.class);
    }

    /**
     * Hex SHA-1 of "appId:appSecret:time"; for example, app "a", secret "s" and time 100 hash
     * "a:s:100". %040x pads with leading zeros, so a computed sign is always 40 hex characters.
     */
    static String sign(String appId, String appSecret, long time) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] d = md.digest((appId + ":" + appSecret + ":" + time).getBytes("UTF-8"));
            return String.format("%040x", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }
}
