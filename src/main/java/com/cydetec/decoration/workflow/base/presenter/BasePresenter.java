/*
 * Base for MVP presenters that hold their Context and view only through weak references, keep a
 * scratch map of extras, and own a Handler. The getters return null until the setters run, after
 * clearReferences, or once the referent has been collected. cancelRequests cancels whatever calls
 * the subclass lists in getHttpCalls and drops every pending message on the presenter's Handler.
 */
package com.cydetec.decoration.workflow.base.presenter;

import android.content.Context;
import android.os.Handler;

import com.cydetec.decoration.workflow.base.view2.LoadingView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * MVP-P
 */
public abstract class BasePresenter<T extends LoadingView> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak references keep the presenter from holding the Context or view in memory; get returns
     * null once they have been collected.
     */
    private Reference<Context> contextRef;
    private Reference<T> viewRef;
    /**
     * 暂时放置presenter 操作中需要的数据
     */
    protected HashMap<String, Object> extras = new HashMap<>();
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the presenter, so
     * creating a presenter on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler();

    public Context getContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
        }, this, changeQuickRedirect, false, 6600, new Class[]{
        }, Context.class);
        if (proxyResult.isSupported) {
            return (Context) proxyResult.result;
        }
        if (contextRef == null) {
            return null;
        }
        return contextRef.get();
    }

    public void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{
                context
        }, this, changeQuickRedirect, false, 6601, new Class[]{
                Context.class
        }, void.class).isSupported) {
            return;
        }
        // Each call replaces the previous reference rather than clearing it.
        contextRef = new WeakReference<>(context);
    }

    public void setView(T view) {
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 6602, new Class[]{
                LoadingView.class
        }, void.class).isSupported) {
            return;
        }
        viewRef = new WeakReference<>(view);
    }

    public T getView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
        }, this, changeQuickRedirect, false, 6603, new Class[]{
        }, LoadingView.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }


    public void clearExtras() {
        if (PatchProxy.proxy(new Object[]{
        }, this, changeQuickRedirect, false, 6606, new Class[]{
        }, void.class).isSupported) {
            return;
        }
        // Only the extras are emptied; the view and context references are left as they are.
        this.extras.clear();
    }

    public void clearReferences() {
        if (PatchProxy.proxy(new Object[]{
        }, this, changeQuickRedirect, false, 6607, new Class[]{
        }, void.class).isSupported) {
            return;
        }
        // clear() empties the references without nulling the fields, so getContext and getView
        // return null until the setters are called again.
        if (contextRef != null) {
            contextRef.clear();
        }
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    public void cancelRequests() {
        if (PatchProxy.proxy(new Object[]{
        }, this, changeQuickRedirect, false, 6608, new Class[]{
        }, void.class).isSupported) {
            return;
        }
        // A null or empty list from the subclass is skipped, but the Handler is still cleared
        // afterwards.
        List<HttpCall> httpCalls = getHttpCalls();
        if (httpCalls != null && httpCalls.size() > 0) {
            for (HttpCall httpCall : httpCalls) {
                httpCall.cancel();
            }
        }
        /**
         * 同时清除Handler中的所有消息
         */
        mHandler.removeCallbacksAndMessages(null);
    }
    /**
     * 返回当前的网络请求，供取消使用
     */
    public abstract List<HttpCall> getHttpCalls();
}
