/*
 * Sets up the live SDK once per process: init3 stores the host's login and click callbacks in
 * CallbackRegistry, keeps the Application, and starts LiveInitializer and the UI, resource and
 * toast utilities with it.
 */
package com.cydetec.jglive;

import android.app.Application;

import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.utils.UIUtils;
import com.cydetec.jglive.callback.ClickHandler;
import com.cydetec.jglive.callback.LoginProvider;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.util.ResourceUtils;
import com.cydetec.jglive.util.ToastUtils;

/**
 * LiveSDK 初始化入口
 */
public class LiveSdk {


    private static Application applicationContext;

    public static void init3(Application application, boolean isDebug, LoginProvider loginProvider,
                             ClickHandler clickHandler){
        // The callbacks are registered before any initializer runs, so later screens can read them
        // from CallbackRegistry.
        CallbackRegistry.getInstance().setLoginProvider(loginProvider);
        CallbackRegistry.getInstance().setClickHandler(clickHandler);
        applicationContext = application;
        LiveInitializer.getInstance().init(application, "", "", "", isDebug);
        UIUtils.init(application);
        ResourceUtils.init(application);
        ToastUtils.init(application);
    }
}
