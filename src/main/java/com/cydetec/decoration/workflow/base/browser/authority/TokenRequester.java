/*
 * Decides whether a token grants a required function, first from the local TokenStore and
 * otherwise from the authority server, and reports allowed, denied or expired through
 * TokenCallback. Reads run on the calling thread, while saves, deletes and cleanups are posted as
 * messages to one background HandlerThread and handled there one at a time by StorageHandler. A
 * server answer is both reported to the caller and queued for storage, and each stored answer
 * triggers a throttled sweep of old rows.
 */
package com.cydetec.decoration.workflow.base.browser.authority;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.decoration.workflow.base.browser.sdk.CommonWebViewSdk;
import com.cydetec.decoration.workflow.base.browser.net.AuthorityApi;
import com.cydetec.decoration.workflow.base.browser.net.AuthorityCallbackAdapter;
import com.cydetec.decoration.workflow.base.browser.net.RetrofitServiceFactory;
import com.cydetec.decoration.workflow.base.browser.util.SignatureUtil;
import com.cydetec.decoration.workflow.base.browser.model.FuncListResult;
import com.cydetec.decoration.workflow.base.browser.model.TokenInfoBean;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class TokenRequester {

    private Context mContext;

    private static final String TAG = TokenRequester.class.getSimpleName();

    /**
     * Three hours in milliseconds, 10,800,000, the shortest gap allowed between two cleanup
     * sweeps.
     */
    private static final Long TOKEN_DELETE_INTERVAL = 3 * 60 * 60 * 1000L;

    private final Handler mHandler;
    /**
     * One worker thread owns all writes, so stores, deletes and cleanups run in the order they
     * were posted.
     */
    private final HandlerThread mHandlerThread = new HandlerThread("authority_storage_queue",
            Process.THREAD_PRIORITY_BACKGROUND);

    private TokenRequester() {
        this.mContext = ContextHolder.appContext();
        // The thread must be started before getLooper is called, since an unstarted thread has no
        // looper to return.
        mHandlerThread.start();
        this.mHandler = new StorageHandler(mHandlerThread.getLooper());
    }

    private static class InstanceHolder {
        private static final TokenRequester INSTANCE = new TokenRequester();
    }

    public static TokenRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void saveToken(TokenInfoBean tokenInfoBean) {
        mHandler.obtainMessage(StorageHandler.STORE_TOKEN, tokenInfoBean).sendToTarget();
    }

    public void removeToken(String token) {
        mHandler.obtainMessage(StorageHandler.DELETE_TOKEN, token).sendToTarget();
    }

    /**
     * Throttles cleanup using the time that TokenStore.deleteExpiredTokens last wrote to
     * preferences; with no record the value defaults to 0, so the first call queues a sweep.
     */
    public void cleanupExpiredTokens() {
        final long now = System.currentTimeMillis();
        long tokensDeletedTime = PreferencesUtil.getLong(mContext,
                "tokensDeletedTime", 0L, "common_web_authority");
        // With a last sweep at T, a call at T + 10,800,000 still returns here, while one at T +
        // 10,800,001 queues a sweep.
        if ((now - tokensDeletedTime) <= TOKEN_DELETE_INTERVAL) {
            return;
        }
        // now is sent as text because it becomes the bound argument of the DELETABLE_TIME
        // comparison.
        mHandler.obtainMessage(StorageHandler.CLEANUP_TOKEN, "" + now).sendToTarget();
    }

    public interface TokenCallback {
        /**
         * 已授权
         */
        void onAllowed();

        /**
         * 未授权
         */
        void onDenied();

        /**
         * token 已过期
         */
        void onTokenExpired();
    }

    public void checkAuthority(String authorityCode, String requiredFunc, TokenCallback callback) {
        checkLocalOrRemote(authorityCode, requiredFunc, callback);
    }

    /**
     * The store lookup runs synchronously, so the callback fires before this method returns unless
     * the token is unknown and the server is asked; if the database cannot be opened no callback
     * fires at all.
     */
    public void checkLocalOrRemote(String authorityCode, final String requiredFunc, final TokenCallback callback) {
        // 第一步：先查数据库，这里 token 是查询条件，验证该 token 是否已存储、是否已过期...
        final TokenStore.TokenQueryCallback queryCallback = new TokenStore.TokenQueryCallback() {
            // 第二步：查询结果回调
            @Override
            public void onSuccess(String authorityList) {
                if (CommonWebViewSdk.getDependency().isDebug()) {
                    Toast.makeText(mContext, "获取 权限列表 成功", Toast.LENGTH_SHORT).show();
                }
                // 分割 authorityList
                String[] funcArr = authorityList.split(",");
                // 遍历 authorityList， 比较 func
                boolean hit = false;
                // The stored list ends with a comma, e.g. "a,b,"; split drops the trailing empty
                // piece, giving ["a","b"], and an exact, case-sensitive match on any piece allows
                // the call.
                for (String func : funcArr) {
                    if (TextUtils.equals(func, requiredFunc)) {
                        // 第三步：和调用方所需的 func 进行比较
                        if (callback != null) {
                            callback.onAllowed();
                        }
                        hit = true;
                        break;
                    }
                }
                if (!hit) {
                    if (callback != null) {
                        callback.onDenied();
                    }
                }
            }

            @Override
            public void onNotFound(String token) {
                // 本地查不到，所以开始向服务端发起请求
                if (CommonWebViewSdk.getDependency().isDebug()) {
                    Toast.makeText(mContext, "本地无该 token 记录，开始从服务端获取", Toast.LENGTH_SHORT).show();
                }
                fetchFromServer(token, requiredFunc, callback);
            }

            @Override
            public void onExpired(String token) {
                // 这里删除过期的 token
                if (CommonWebViewSdk.getDependency().isDebug()) {
                    Toast.makeText(mContext, "token 已过期", Toast.LENGTH_SHORT).show();
                }
                // The delete is only queued, and the caller is told the token expired without any
                // fresh server request.
                TokenRequester.getInstance().removeToken(token);

                //回调token失效
                if (callback != null) {
                    callback.onTokenExpired();
                }
            }
        };

        TokenStore.getInstance().queryToken(authorityCode, queryCallback);
    }

    /**
     * 服务端获取，有结果以后，还是需要走一遍第三步，比较 func，然后回调
     */
    public void fetchFromServer(String authorityCode, final String requiredFunc, final TokenCallback callback) {
        AuthorityApi authorityApi =
                RetrofitServiceFactory.createService(AuthorityApi.class);

        // The map is used only to sign the request; the code itself is passed to queryFuncList
        // separately.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("authority_code", authorityCode);

        authorityApi.queryFuncList(
                authorityCode,
                // Authorization
                SignatureUtil.buildAuthorization(
                        "GET",
                        "platform/authority/webview/list",
                        RetrofitServiceFactory.getHost(),
                        params
                )).enqueue(new AuthorityCallbackAdapter(mContext) {
            @Override
            public void onResponse(Object result, Response response, Throwable e) {
                handleResult((FuncListResult) result, response, e);
            }

            // super.onResponse runs first because dataCorrect is read right after it; a failed
            // reply or a missing result, data or list ends in onDenied with nothing stored, so the
            // next check goes to the server again.
            public void handleResult(FuncListResult result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                if (dataCorrect && result != null && result.data != null && result.data.list != null) {
                    List<String> list = result.data.list;
                    // Joins the list with a trailing comma, e.g. ["read","edit"] becomes
                    // "read,edit,", the format the local split expects.
                    StringBuilder builder = new StringBuilder();
                    for (String s : list) {
                        LogUtil.d(TAG, "func: " + s);
                        builder.append(s);
                        builder.append(",");
                    }
                    boolean allowed = list.contains(requiredFunc);
                    if (allowed) {
                        if (callback != null) {
                            callback.onAllowed();
                        }
                    } else {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                    // 存数据库
                    TokenInfoBean tokenInfoBean = new TokenInfoBean(authorityCode,
                            builder.toString(), result.data.expires_in);
                    // The callback has already run; the record is queued after it, with expires_in
                    // passed on as seconds that TokenStore turns into milliseconds.
                    TokenRequester.getInstance().saveToken(tokenInfoBean);
                } else {
                    if (callback != null) {
                        callback.onDenied();
                    }
                }
            }
        });
    }

    private static class StorageHandler extends Handler {
        static final int STORE_TOKEN = 1;
        static final int DELETE_TOKEN = 2;
        static final int CLEANUP_TOKEN = 3;

        StorageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STORE_TOKEN:
                    // Storing then asks for a cleanup; that request is queued behind this message
                    // and is dropped if the last sweep was under three hours ago.
                    TokenStore.getInstance().saveToken((TokenInfoBean) msg.obj);
                    // 存储完，清理过期达到自动清理
                    TokenRequester.getInstance().cleanupExpiredTokens();
                    break;
                case DELETE_TOKEN:
                    TokenStore.getInstance().deleteByToken((String) msg.obj);
                    break;
                case CLEANUP_TOKEN:
                    // obj is the time string from cleanupExpiredTokens; rows whose deletable time
                    // is below it are removed.
                    TokenStore.getInstance().deleteExpiredTokens((String) msg.obj);
                    break;
            }
        }
    }

}
