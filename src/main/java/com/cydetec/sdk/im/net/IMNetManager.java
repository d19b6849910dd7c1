/*
 * Holds one process-wide set of Retrofit services bound to a server environment's base URL. They
 * use an OkHttp client with 15-second connect and read timeouts. Every getter builds the services
 * lazily from the current IMParam's environment, or online when no IMParam exists.
 * IMHeaderInterceptor reads IMParam, the calibrated time and the host headers afresh on each
 * request, so credential changes take effect without a rebuild. Host extra headers are applied
 * after the IM headers, so a colliding name replaces the IM's value.
 */
package com.cydetec.sdk.im.net;

import android.text.TextUtils;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.itf.HttpConfig;
import com.cydetec.sdk.im.net.api.ContactsApi;
import com.cydetec.sdk.im.net.api.ConvApi;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.net.api.MediaApi;
import com.cydetec.sdk.im.net.api.MsgApi;
import com.cydetec.sdk.im.net.api.UserApi;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.AppUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the IM's Retrofit services for one server environment. Every request carries the user's
 * credentials (taken from the current IMParam at request time) and a signature of app id, secret
 * and time.
 */
public class IMNetManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IMNetManager sInstance;

    /**
     * Last environment passed to init; 0 until init first runs.
     */
    private int mServerEnv;
    private Retrofit mRetrofit;
    private MsgApi mMsgApi;
    private UserApi mUserApi;
    private MediaApi mMediaApi;
    private ConvApi mConvApi;
    private ContactsApi mContactsApi;

    public static IMNetManager getInstance() {
        if (sInstance == null) {
            synchronized (IMNetManager.class) {
                if (sInstance == null) {
                    sInstance = new IMNetManager();
                }
            }
        }
        return sInstance;
    }

    private IMNetManager() {
    }

    /**
     * Synchronized so that one build completes at a time. A later call replaces every service, but
     * references fetched earlier stay bound to the previous host and client.
     */
    public synchronized void init(int serverEnv) {
        mServerEnv = serverEnv;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new IMHeaderInterceptor())
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(IMUri.getHttpHost(serverEnv))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mMsgApi = mRetrofit.create(MsgApi.class);
        mUserApi = mRetrofit.create(UserApi.class);
        mMediaApi = mRetrofit.create(MediaApi.class);
        mConvApi = mRetrofit.create(ConvApi.class);
        mContactsApi = mRetrofit.create(ContactsApi.class);
    }

    private void ensureInit() {
        // Lazy path: the first getter call builds everything from IMParam's environment, falling
        // back to SERVER_ENV_ONLINE when no IMParam is set.
        if (mRetrofit == null) {
            IMParam param = IMManager.getInstance().getIMParam();
            init(param == null ? IMParam.SERVER_ENV_ONLINE : param.serverEnv);
        }
    }

    public int getServerEnv() {
        return mServerEnv;
    }

    public MsgApi getMsgApi() {
        ensureInit();
        return mMsgApi;
    }

    public UserApi getUserApi() {
        ensureInit();
        return mUserApi;
    }

    public MediaApi getMediaApi() {
        ensureInit();
        return mMediaApi;
    }

    public ConvApi getConvApi() {
        ensureInit();
        return mConvApi;
    }

    public ContactsApi getContactsApi() {
        ensureInit();
        return mContactsApi;
    }

    /**
     * Another API interface (for example the chat UI's) on the IM's host and headers.
     */
    public <T> T create(Class<T> api) {
        ensureInit();
        return mRetrofit.create(api);
    }

    /**
     * Returns the lowercase hex SHA-1 of "appId:appSecret:time"; any exception gives an empty
     * string. For example, appId a, secret s and time 100 hash "a:s:100". A null part is
     * concatenated as the text "null".
     */
    static String sign(String appId, String appSecret, long time) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] d = md.digest((appId + ":" + appSecret + ":" + time).getBytes("UTF-8"));
            // Signum 1 makes BigInteger read the digest as unsigned; %040x pads back the leading
            // zero digits that BigInteger drops.
            return String.format("%040x", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }

    private static class IMHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            IMParam param = IMManager.getInstance().getIMParam();
            if (param != null) {
                // Calibrated milliseconds divided down to seconds. The same value goes into both
                // the timestamp header and the signature, so the two always agree.
                long time = IMManager.getInstance().getLocalCalibrationTime() / 1000;
                // A non-empty OAuth access token takes precedence over the plain token.
                String token = param.oauthInfo != null && !TextUtils.isEmpty(param.oauthInfo.access_token) ? param.oauthInfo.access_token : param.token;
                // User-Agent is always set when an IMParam exists, falling back to the SDK default
                // when ua is empty.
                builder.header("User-Agent", TextUtils.isEmpty(param.ua) ? AppUtils.getIMSDKUserAgent(null) : param.ua);
                header(builder, "ucid", param.ucid);
                header(builder, "token", token);
                header(builder, "device-id", param.deviceId);
                header(builder, "app-id", param.appId);
                builder.header("timestamp", String.valueOf(time));
                builder.header("sign", sign(param.appId, param.getAppSecret(), time));
            }
            // Extra headers are applied even when no IMParam is set.
            HttpConfig config = IMManager.getInstance().getHttpConfig();
            Map<String, String> extra = config == null ? null : config.getExtraHeaders();
            if (extra != null) {
                for (Map.Entry<String, String> e : extra.entrySet()) {
                    header(builder, e.getKey(), e.getValue());
                }
            }
            return chain.proceed(builder.build());
        }

        /**
         * Skips a null name or value, because OkHttp's header method rejects nulls.
         */
        private static void header(Request.Builder builder, String name, String value) {
            if (name != null && value != null) {
                builder.header(name, value);
            }
        }
    }
}
