/*
 * Base callback that funnels every outcome of a LinkCall into one overridable onComplete(info,
 * error, linkCall). A success passes info only. All four response hooks go through handleResponse.
 * Network errors and general failures go through handleError with the throwable unchanged. Both
 * paths and success end in dispatch, which drops the result when the LinkCall is non-null and
 * already canceled. Each method first asks the patch proxy and skips its own body when the proxy
 * reports the call as supported.
 */
package com.cydetec.jglive.net.api.callback;

import com.cydetec.jglive.net.api.bean.BaseResultInfo;
import com.cydetec.jglive.net.api.call.LinkCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import retrofit2.Response;

public class ResultCallback<T extends BaseResultInfo> implements Callback2<T> {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 可重写
     */
    @Override
    public void onSuccess(T info, LinkCall linkCall) {
        // Every method here starts with this check: when the patch proxy reports the call as
        // supported, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{info, linkCall}, this, changeQuickRedirect, false, 10050, new Class[]{BaseResultInfo.class, LinkCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // A success carries only info, so onComplete sees error as null.
        dispatch(info, null, null, linkCall);
    }

    public void handleResponse(Response<?> response, LinkCall linkCall) {
        if (PatchProxy.proxy(new Object[]{response, linkCall}, this, changeQuickRedirect, false, 10051, new Class[]{Response.class, LinkCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // A response without a 2xx status reaches onComplete as an error carrying its code and
        // message. Other responses routed here arrive with info and error both null.
        Throwable error = response != null && !response.isSuccessful()
                ? new Exception("HTTP " + response.code() + " " + response.message()) : null;
        // For a 404 with message Not Found the error reads "HTTP 404 Not Found". The response
        // itself stops at dispatch, which forwards only info, error and linkCall.
        dispatch(null, response, error, linkCall);
    }

    public void handleError(Throwable t, LinkCall linkCall) {
        if (PatchProxy.proxy(new Object[]{t, linkCall}, this, changeQuickRedirect, false, 10052, new Class[]{Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // The throwable goes through as is, with info null.
        dispatch(null, null, t, linkCall);
    }

    @Override
    public void onHttpResponse(Response<?> response, LinkCall linkCall) {
        if (PatchProxy.proxy(new Object[]{response, linkCall}, this, changeQuickRedirect, false, 10053, new Class[]{Response.class, LinkCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleResponse(response, linkCall);
    }

    @Override
    public void onClientError(Response<?> response, LinkCall linkCall) {
        if (PatchProxy.proxy(new Object[]{response, linkCall}, this, changeQuickRedirect, false, 10054, new Class[]{Response.class, LinkCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // Client, server and other responses share one path, so onComplete can tell them apart
        // only by the error text.
        handleResponse(response, linkCall);

    }

    @Override
    public void onServerError(Response<?> response, LinkCall linkCall) {
        if (PatchProxy.proxy(new Object[]{response, linkCall}, this, changeQuickRedirect, false, 10055, new Class[]{Response.class, LinkCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleResponse(response, linkCall);

    }

    @Override
    public void onOtherResponse(Response<?> response, LinkCall linkCall) {
        if (PatchProxy.proxy(new Object[]{response, linkCall}, this, changeQuickRedirect, false, 10056, new Class[]{Response.class, LinkCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleResponse(response, linkCall);

    }

    @Override
    public void onNetworkError(IOException error, LinkCall linkCall) {
        if (PatchProxy.proxy(new Object[]{error, linkCall}, this, changeQuickRedirect, false, 10057, new Class[]{IOException.class, LinkCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // An IOException reaches onComplete the same way as any other failure.
        handleError(error, linkCall);
    }

    @Override
    public void onFailure(Throwable error, LinkCall linkCall) {
        if (PatchProxy.proxy(new Object[]{error, linkCall}, this, changeQuickRedirect, false, 10058, new Class[]{Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleError(error, linkCall);
    }

    /**
     * Single exit point for every outcome, so this cancel check covers all of them.
     */
    private void dispatch(T info, Response<?> response, Throwable error, LinkCall linkCall) {
        if (PatchProxy.proxy(new Object[]{info, response, error, linkCall}, this, changeQuickRedirect, false, 10059, new Class[]{BaseResultInfo.class, Response.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null linkCall counts as not canceled, and the result is still delivered.
        if (linkCall != null && linkCall.isCanceled()) {
            //already canceled
            return;
        }
        // onComplete is empty here, so nothing happens unless a subclass overrides it.
        onComplete(info, error, linkCall);
    }

    /**
     * can be override
     */
    public void onComplete(T info, Throwable error, LinkCall linkCall) {
    }
}
