/*
 * Lazily created single holder for callbacks supplied by other code: login handling, click
 * handling, a LiveStateListener exposed as the app info provider, and an activity interceptor.
 * Callers obtain the instance through getInstance and then read or replace individual callbacks.
 * Each setter overwrites the previous value, and every getter returns null until its setter has
 * run. checkActivity forwards to the interceptor and treats a missing interceptor as a pass.
 */
package com.cydetec.jglive.holder;

import android.app.Activity;

import com.cydetec.jglive.listener.LiveStateListener;
import com.cydetec.jglive.callback.ActivityInterceptor;
import com.cydetec.jglive.callback.ClickHandler;
import com.cydetec.jglive.callback.LoginListener;
import com.cydetec.jglive.callback.LoginProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CallbackRegistry {
    private static CallbackRegistry instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private LoginProvider loginProvider;
    private ClickHandler clickHandler;
    private LoginListener loginListener;
    private LiveStateListener appInfoProvider;
    private ActivityInterceptor activityInterceptor;

    public static CallbackRegistry getInstance() {
        // If a Robust patch is installed for this method, PatchProxy reports isSupported, and the
        // patch's value is returned instead of running the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10024, new Class[0],
                CallbackRegistry.class);
        if (result.isSupported) {
            return (CallbackRegistry) result.result;
        }
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    private CallbackRegistry() {
    }

    public LiveStateListener getAppInfoProvider() {
        return appInfoProvider;
    }

    public void setClickHandler(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginProvider(LoginProvider loginProvider) {
        this.loginProvider = loginProvider;
    }

    public ClickHandler getClickHandler() {
        return clickHandler;
    }

    public LoginProvider getLoginProvider() {
        return loginProvider;
    }

    public boolean checkActivity(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10025,
                new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With no interceptor registered, every activity passes.
        if (activityInterceptor == null) {
            return true;
        }
        return activityInterceptor.intercept(activity);
    }
}
