/*
 * Decides whether a web token grants a named authority. It checks the local table through
 * AuthorityDb first and asks the server only when no row exists. The local query runs on the
 * caller's thread, while saves, deletes and cleanups are queued to one background handler thread
 * and run one at a time in order. A server answer is reported to the caller first and then cached
 * with its expiry. An expired row is queued for deletion and reported as onTokenExpired, and each
 * save may queue a cleanup of rows past their deletable time.
 */
package com.cydetec.common.browser.authority;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.common.browser.CommonWebSdk;
import com.cydetec.common.browser.c.AuthorityApi;
import com.cydetec.common.browser.c.AuthorityCallbackAdapter;
import com.cydetec.common.browser.c.RetrofitClient;
import com.cydetec.common.browser.d.RequestSigner;
import com.cydetec.common.browser.model.AuthToken;
import com.cydetec.common.browser.model.AuthWrapper;
import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.PreferencesUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * @desc: flow of token handling:
 * The server gives us the authority list of a token and its expire time, we save the token and an estimated
 * deletable time =  now + ( expire << 1 ). we persist that token to local database.
 * We periodically delete those tokens, whose deletable time is expired.
 * We have to refresh those tokens, whose invalid time is expired.
 */
public class AuthorityStorage {
    private static final String TAG = AuthorityStorage.class.getSimpleName();

    private Context mContext = ContextHolder.appContext();
    /**
     * Single worker thread that runs every queued database write in order; 10 is passed as its
     * priority.
     */
    private final HandlerThread mHandlerThread = new HandlerThread("authority_storage_queue", 10);
    private final Handler mHandler;

    /**
     * Three hours: the minimum gap between recorded cleanups before another is queued.
     */
    private static final Long CLEANUP_INTERVAL_MS = 3 * 60 * 60 * 1000L;

    private AuthorityStorage() {
        // The thread must be started before getLooper, because the handler needs the looper the
        // running thread creates.
        mHandlerThread.start();
        mHandler = new StorageHandler(mHandlerThread.getLooper());
    }

    public static AuthorityStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 添加  入权限仓库
     *
     * @param token 令牌
     */
    public void enqueueSave(AuthToken token) {
        // Message code 1 means save, 2 means delete and 3 means cleanup, matching StorageHandler.
        mHandler.obtainMessage(1, token).sendToTarget();
    }

    public void enqueueDelete(String token) {
        mHandler.obtainMessage(2, token).sendToTarget();
    }

    /**
     * 清除 设备上 指令权限表
     */
    public void enqueueCleanup() {
        long now = System.currentTimeMillis();
        long time = PreferencesUtil.getLong(mContext, "tokensDeletedTime", 0L, "common_web_authority");
        // With no recorded cleanup the stored time is 0, so the first call always queues one.
        // Later calls queue only after more than three hours.
        if (now - time > CLEANUP_INTERVAL_MS) {
            // The current time goes as a string because deleteExpiredTokens binds it as a query
            // parameter.
            mHandler.obtainMessage(3, "" + now).sendToTarget();
        }
    }

    /**
     * 双重校验 指令权限表
     *
     * @param token     令牌
     * @param authority 权限
     * @param callback  回调
     */
    public void checkAndRefresh(String token, String authority, AuthorityCallback callback) {
        // Only the local check runs; refreshing happens inside it when the token has no row.
        checkLocalAuthority(token, authority, callback);
    }

    /**
     * 检查 本地权限记录
     *
     * @param token     令牌
     * @param authority 权限
     * @param callback  回调
     */
    public void checkLocalAuthority(String token, String authority, AuthorityCallback callback) {
        // The callback runs inline within queryAuthority, so the outcome reaches the caller on the
        // calling thread unless the server is asked.
        AuthorityDb.QueryCallback queryCallback = new AuthorityDb.QueryCallback() {
            @Override
            public void onSuccess(String authorityList) {
                // getDependency throws if CommonWebSdk.init was not called, so every outcome here
                // needs the SDK initialised.
                if (CommonWebSdk.getDependency().isDebug()) {
                    Toast.makeText(mContext, "获取 权限列表 成功", Toast.LENGTH_SHORT).show();
                }
                // The cached list ends with a comma, for example "a,b,". split drops the trailing
                // empty item, giving ["a","b"], and matching is exact and case-sensitive.
                String[] authorities = authorityList.split(",");
                for (String item : authorities) {
                    if (TextUtils.equals(item, authority)) {
                        if (callback != null) {
                            callback.onAllowed();
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onDenied();
                }
            }

            @Override
            public void onMissing(String token) {
                if (CommonWebSdk.getDependency().isDebug()) {
                    Toast.makeText(mContext, "本地无该 token 记录，开始从服务端获取", Toast.LENGTH_SHORT).show();
                }
                // A missing row is fetched from the server, which also caches the result for later
                // checks.
                fetchAuthorityFromServer(token, authority, callback);
            }

            @Override
            public void onExpired(String token) {
                if (CommonWebSdk.getDependency().isDebug()) {
                    Toast.makeText(mContext, "token 已过期", Toast.LENGTH_SHORT).show();
                }
                // The expired row is removed in the background and no refresh is attempted here.
                AuthorityStorage.getInstance().enqueueDelete(token);
                if (callback != null) {
                    callback.onTokenExpired();
                }
            }
        };
        AuthorityDb.getInstance().queryAuthority(token, queryCallback);
    }

    /**
     * 远程 获取 权限列表
     *
     * @param token     令牌
     * @param authority 权限
     * @param callback  回调
     */
    public void fetchAuthorityFromServer(String token, String authority, AuthorityCallback callback) {
        AuthorityApi api = RetrofitClient.createService(AuthorityApi.class);
        // The same relative path is used for the request and for the signature, so both must
        // change together.
        final String url = "platform/authority/webview/list";
        HashMap<String,String> paramMap = new HashMap<>(1);
        paramMap.put("authority_code", token);
        // The signature covers the method, path, host and the single authority_code parameter
        // holding the token.
        String authorization=RequestSigner.buildAuthorization("GET", url, RetrofitClient.getHost(),paramMap);

        api.getAuthorityList(token, authorization).enqueue(new AuthorityCallbackAdapter<AuthWrapper>(mContext) {
            @Override
            public void onResponse(AuthWrapper data, Response<?> response, Throwable throwable) {
                super.onResponse(data, response, throwable);
                // Any failure or incomplete body falls to the else branch and is reported as
                // denied without caching anything.
                if (dataCorrect && data != null && data.authContent != null && data.authContent.list != null) {
                    List<String> functionList = data.authContent.list;
                    StringBuilder functionBuilder = new StringBuilder();
                    // Builds the comma-joined list that checkLocalAuthority later splits, for
                    // example ["a","b"] becomes "a,b,".
                    for (String func : functionList) {
                        LogUtil.d(TAG, "func: " + func);
                        functionBuilder.append(func).append(",");
                    }
                    // The caller gets its answer before the record is saved, so it does not wait
                    // for the database write.
                    if (functionList.contains(authority)) {
                        if (callback != null) {
                            callback.onAllowed();
                        }
                    } else {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                    // expires_in becomes the token's lifetime in seconds; -1 keeps the cached row
                    // valid indefinitely.
                    final AuthToken tokenRecord = new AuthToken(token, functionBuilder.toString(), data.authContent.expires_in);
                    AuthorityStorage.getInstance().enqueueSave(tokenRecord);
                } else {
                    if (callback != null) {
                        callback.onDenied();
                    }
                }
            }
        });

    }

    /**
     * 设备上 指令权限表处理 handler
     */
    private static class StorageHandler extends Handler {
        StorageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are handled one by one on the storage thread, so a save followed by a
            // delete for the same token runs in that order.
            switch (msg.what) {
                case 1:  //保存
                    AuthorityDb.getInstance().insertAuthority((AuthToken) msg.obj);
                    // Every save also checks whether a cleanup is due, which is how periodic
                    // cleanup gets triggered.
                    AuthorityStorage.getInstance().enqueueCleanup();
                    break;
                case 2: //删除
                    AuthorityDb.getInstance().deleteByToken((String) msg.obj);
                    break;
                case 3: //整理
                    // The current time is compared against each row's deletable time.
                    AuthorityDb.getInstance().deleteExpiredTokens((String) msg.obj);
                default:
                    break;
            }
        }
    }

    /**
     * The holder class creates the singleton and starts its worker thread only on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final AuthorityStorage INSTANCE = new AuthorityStorage();
    }

    /**
     * Exactly one method is called per check once an outcome is known. onTokenExpired is used only
     * for a locally expired row, and a failed server fetch reports onDenied.
     */
    public interface AuthorityCallback {
        void onAllowed();

        void onDenied();

        void onTokenExpired();
    }

}
