/*
 * Turns the outcomes of an HttpCall into three hooks and a final check. Each callback passes a
 * body, an error response or a throwable into one dispatcher. The dispatcher first checks for
 * cancellation, then calls onSuccess or onError, and last calls onResponse. onResponse shows a
 * short toast on failure or sets dataCorrect. Subclasses override the empty hooks and can read
 * dataCorrect afterwards.
 */
package com.cydetec.common.browser.c;

import android.content.Context;
import android.widget.Toast;

import com.cydetec.common.browser.d.Logger;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import retrofit2.Response;

public class AuthorityCallbackAdapter<T> implements HttpCallback<T> {
    private Context mContext;
    /**
     * Set to true only by onResponse, when neither an error response nor a throwable arrived; it
     * is never reset back to false.
     */
    protected boolean dataCorrect = false;

    public AuthorityCallbackAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Runs after onSuccess or onError. A throwable means the network failed, an error response
     * means loading failed, and either case shows a toast.
     */
    public void onResponse(T body, Response<?> error, Throwable t) {
        if (t != null) {
            // 网络不通
            alertMessage("网络不通");
        } else if (error != null) {
            // 加载失败
            alertMessage("加载失败");
        } else {
            dataCorrect = true;
        }
    }

    /**
     * A cancelled call goes only to onCanceled and skips onResponse. Any non-null body counts as
     * success. Example: a success response with a null body calls onError(null, call), and then
     * onResponse sets dataCorrect to true.
     */
    private void handleCallCancel(T body, Response<?> error, Throwable t, HttpCall call) {
        if (call != null && call.isCanceled()) {
            Logger.e("AuthorityCallbackAdapter", "call canceled");
            onCanceled(call);
        } else {
            if (body != null) {
                onSuccess(body, call);
            } else {
                if (t != null) {
                    // The request URL is logged only when both the call and its request exist.
                    if (call != null && call.request() != null) {
                        Logger.e("AuthorityCallbackAdapter", "request exception: " + call.request().url());
                    }
                    Logger.e("AuthorityCallbackAdapter", getStackTraceString(t));
                }
                onError(t, call);
            }

            onResponse(body, error, t);
        }
    }

    private void alertMessage(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void onCanceled(HttpCall<?> call) {

    }

    public void onError(Throwable t, HttpCall<?> call) {

    }

    public void onSuccess(T body, HttpCall<?> call) {

    }

    @Override
    public void success(Response<T> response, HttpCall<T> call) {
        // Only this path carries a body. The error response and throwable are null.
        handleCallCancel(response.body(), null, null, call);
    }

    @Override
    public void noContent(Response<T> response, HttpCall<T> call) {
        // Every non-success response is passed on as the error argument with no body, so it ends
        // in onError and the "加载失败" toast.
        handleCallCancel(null, response, null, call);
    }

    @Override
    public void unauthenticated(Response<T> response, HttpCall<T> call) {
        handleCallCancel(null, response, null, call);
    }

    @Override
    public void clientError(Response<T> response, HttpCall<T> call) {
        handleCallCancel(null, response, null, call);
    }

    @Override
    public void serverError(Response<T> response, HttpCall<T> call) {
        handleCallCancel(null, response, null, call);
    }

    @Override
    public void networkError(IOException e, HttpCall<T> call) {
        // Both IO failures and unexpected throwables go in as t, so onResponse shows the "网络不通"
        // toast for each.
        handleCallCancel(null, null, e, call);
    }

    @Override
    public void unexpectedError(Throwable t, HttpCall<T> call) {
        handleCallCancel(null, null, t, call);
    }

    /**
     * Returns an empty string for null. Otherwise it prints the full stack trace into an in-memory
     * writer.
     */
    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable t = tr;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
