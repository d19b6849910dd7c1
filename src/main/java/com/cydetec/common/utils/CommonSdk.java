/*
 * Sets up shared state for the common utilities. init stores the context through ContextHolder,
 * keeps the host dependency, and registers one session lifecycle callback on the Application.
 * getDependency is the only way to read the dependency and throws before init.
 */
package com.cydetec.common.utils;

import android.app.Application;
import android.content.Context;

import com.cydetec.common.utils.callback.SessionLifeCallback;
import com.cydetec.common.utils.init.CommonSdkDependency;

/**
 * Entry of the common utilities: keeps the app context and the host's dependency, and starts
 * the session tracking ({@link SessionLifeCallback}).
 */
public class CommonSdk {
    private static CommonSdkDependency sDependency;
    private static SessionLifeCallback sSessionCallback;

    public static synchronized void init(Context context, CommonSdkDependency dependency) {
        ContextHolder.init(context);
        sDependency = dependency;
        Context app = ContextHolder.appContext();
        // The callback is registered at most once, and only when the held context is an
        // Application; later init calls just replace the dependency.
        if (sSessionCallback == null && app instanceof Application) {
            sSessionCallback = new SessionLifeCallback();
            ((Application) app).registerActivityLifecycleCallbacks(sSessionCallback);
        }
    }

    public static CommonSdkDependency getDependency() {
        if (sDependency == null) {
            throw new IllegalStateException("CommonSdk.init has not been called");
        }
        return sDependency;
    }
}
