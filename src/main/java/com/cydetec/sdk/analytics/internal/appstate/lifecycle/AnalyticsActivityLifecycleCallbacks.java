/*
 * Each Android lifecycle callback forwards the activity and a fixed state number to
 * ActivityStateManager and does nothing else. register() ties the single instance to the current
 * Application.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cydetec.sdk.analytics.internal.storage.AnalyticsEventStore;

/**
 * Feeds every activity lifecycle step of the app to ActivityStateManager as its state number
 * (1 create, 2 save state, 3 start, 4 resume, 5 pause, 6 stop, 7 destroy).
 */
public class AnalyticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * A single instance created up front, so the same object is always added and removed.
     */
    private static final AnalyticsActivityLifecycleCallbacks sInstance = new AnalyticsActivityLifecycleCallbacks();
    /**
     * The Application this instance is registered on, or null before the first register.
     */
    private Application mRegisteredOn;

    public static AnalyticsActivityLifecycleCallbacks getInstance() {
        return sInstance;
    }

    public synchronized void register(Context context) {
        // The application context must be an Application, or this cast throws.
        Application application = (Application) context.getApplicationContext();
        // Runs on every register call, before the check below, so a repeated call still reaches
        // AnalyticsEventStore.init.
        AnalyticsEventStore.init(application);
        // Registering on the same Application again adds nothing, so callbacks are never doubled.
        if (mRegisteredOn == application) {
            return;
        }
        // Moving to another Application first unregisters from the old one, so events never arrive
        // from two.
        if (mRegisteredOn != null) {
            mRegisteredOn.unregisterActivityLifecycleCallbacks(this);
        }
        application.registerActivityLifecycleCallbacks(this);
        mRegisteredOn = application;
    }

    private void dispatch(Activity activity, int state) {
        ActivityStateManager.getInstance().onActivityLifecycleEvent(activity, state);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        dispatch(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatch(activity, 3);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatch(activity, 4);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(activity, 5);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatch(activity, 6);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        dispatch(activity, 2);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatch(activity, 7);
    }
}
