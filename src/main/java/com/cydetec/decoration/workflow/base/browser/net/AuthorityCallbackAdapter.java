/*
 * Adapts an HttpCall's outcome callbacks to a simpler success, error and cancel scheme. Every
 * outcome callback funnels into handleCallCancel, which routes to onCanceled, onSuccess or onError
 * and then always calls onResponse. Those first three are empty hooks for subclasses to override.
 * onResponse shows a toast on failure and sets dataCorrect only when neither a raw response nor a
 * throwable came in. Each method first asks PatchProxy, through changeQuickRedirect, whether a
 * replacement applies, and returns that replacement's result if it is supported.
 */
package com.cydetec.decoration.workflow.base.browser.net;

import android.content.Context;
import android.widget.Toast;

import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import retrofit2.Response;

/**
 * 基本回调逻辑类
 */
public class AuthorityCallbackAdapter<T> implements HttpCallback<T> {

    /**
     * Shared by every PatchProxy check in this class; when a check reports isSupported, the
     * replacement result stands in for the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true only in onResponse, when rawRepsonse and t are both null, which is the path
     * success() takes. Subclasses can read it, and no code here ever resets it to false.
     */
    protected boolean dataCorrect = false;
    /**
     * Context used only to show the failure toasts.
     */
    private Context mContext;

    public AuthorityCallbackAdapter(Context context) {
        mContext = context;
    }

    /**
     * Empty hooks for subclasses. handleCallCancel calls exactly one of these, and onResponse
     * always runs after it.
     */
    public void onSuccess(T entity, HttpCall<?> mHttpCall) {
    }

    public void onError(Throwable t, HttpCall<?> mHttpCall) {
    }

    public void onCanceled(HttpCall<?> mHttpCall) {
    }

    /**
     * t is checked first, so a throwable wins over a raw response. For example, networkError shows
     * "网络不通", serverError shows "加载失败", and success falls through and sets dataCorrect.
     */
    public void onResponse(T entity, Response<?> rawRepsonse, Throwable t) {
        if (PatchProxy.proxy(new Object[]{entity, rawRepsonse, t}, this, changeQuickRedirect, false, 6421, new Class[]{Object.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (t != null) {
            alertMessage("网络不通");
            return;
        }

        if (rawRepsonse != null) {
            alertMessage("加载失败");
            return;
        }

        // 服务器正常
        dataCorrect = true;
    }

    /**
     * A canceled call goes to onCanceled even if data is present. Otherwise non-null data goes to
     * onSuccess, and anything else goes to onError, after the request URL and stack trace are
     * logged when a throwable exists.
     */
    private void handleCallCancel(T data, Response rawRepsonse, Throwable t, HttpCall<T> call) {
        if (PatchProxy.proxy(new Object[]{data, rawRepsonse, t, call}, this, changeQuickRedirect, false, 6422, new Class[]{Object.class, Response.class, Throwable.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        if (call != null && call.isCanceled()) {
            LogUtils.e("AuthorityCallbackAdapter", "call canceled");
            onCanceled(call);
        } else {
            if (data != null) {
                onSuccess(data, call);
            } else {
                if (t != null) {
                    if (call != null && call.request() != null) {
                        LogUtils.e("AuthorityCallbackAdapter", "request exception: " + call.request().url());
                    }
                    LogUtils.e("AuthorityCallbackAdapter", getStackTraceString(t));
                }
                // noContent, unauthenticated, clientError and serverError also reach this with t
                // == null, so onError may receive a null throwable.
                onError(t, call);
            }
        }

        // Runs after the hooks in every branch, including cancel, so the toast and dataCorrect
        // always follow the subclass callbacks.
        onResponse(data, rawRepsonse, t);
    }

    private void alertMessage(String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 6423, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void success(Response<T> response, HttpCall<T> call) {
        if (PatchProxy.proxy(new Object[]{response, call}, this, changeQuickRedirect, false, 6424, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the body is passed and rawRepsonse stays null; that null is what lets onResponse
        // mark dataCorrect.
        handleCallCancel(response.body(), null, null, call);
    }

    @Override
    public void noContent(Response<T> response, HttpCall<T> call) {
        if (PatchProxy.proxy(new Object[]{response, call}, this, changeQuickRedirect, false, 6425, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // Non-success responses pass the Response as rawRepsonse, which makes onResponse show the
        // load-failure toast. The other status callbacks below do the same.
        handleCallCancel(null, response, null, call);
    }

    @Override
    public void unauthenticated(Response<T> response, HttpCall<T> call) {
        if (PatchProxy.proxy(new Object[]{response, call}, this, changeQuickRedirect, false, 6426, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleCallCancel(null, response, null, call);
    }

    @Override
    public void clientError(Response<T> response, HttpCall<T> call) {
        if (PatchProxy.proxy(new Object[]{response, call}, this, changeQuickRedirect, false, 6427, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleCallCancel(null, response, null, call);
    }

    @Override
    public void serverError(Response<T> response, HttpCall<T> call) {
        if (PatchProxy.proxy(new Object[]{response, call}, this, changeQuickRedirect, false, 6428, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleCallCancel(null, response, null, call);

    }

    @Override
    public void networkError(IOException e, HttpCall<T> call) {
        if (PatchProxy.proxy(new Object[]{e, call}, this, changeQuickRedirect, false, 6429, new Class[]{IOException.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // Throwable path: onError receives e, and onResponse shows the network toast.
        handleCallCancel(null, null, e, call);
    }

    @Override
    public void unexpectedError(Throwable t, HttpCall<T> call) {
        if (PatchProxy.proxy(new Object[]{t, call}, this, changeQuickRedirect, false, 6430, new Class[]{Throwable.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleCallCancel(null, null, t, call);
    }

    /**
     * Returns "" for null; otherwise prints the full stack trace into a string for logging.
     */
    private static String getStackTraceString(Throwable tr) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tr}, null, changeQuickRedirect, true, 6431, new Class[]{Throwable.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        } else if (tr == null) {
            return "";
        } else {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }
    }
}
