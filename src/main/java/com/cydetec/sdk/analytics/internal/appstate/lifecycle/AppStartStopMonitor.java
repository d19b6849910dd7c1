/*
 * Counts started activities in an identity set and turns the first start and the last stop into
 * app start and stop callbacks. The set changes under its own lock, and that lock also guards the
 * state flag. The callbacks run on the reporting thread after the lock is released. Counting only
 * holds if callers report every start and every stop.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells foreground from background: the app starts when its first activity starts and stops when
 * its last started activity stops. An activity counts once however often it is reported started.
 */
public class AppStartStopMonitor {
    public static final int APP_STATE_BACKGROUND = 0;
    public static final int APP_STATE_FOREGROUND = 1;

    private static final AppStartStopMonitor sInstance = new AppStartStopMonitor();

    /**
     * The set compares by identity, so two activities that are equal still count separately. The
     * set object is also the lock.
     */
    private final Set<Activity> mStarted = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Copy-on-write, so registering a callback while the callbacks are running does not break the
     * loop that calls them.
     */
    private final List<AppStartStopCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private int mAppState = APP_STATE_BACKGROUND;

    public static AppStartStopMonitor getInstance() {
        return sInstance;
    }

    public void registerCallback(AppStartStopCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public int getAppState() {
        return mAppState;
    }

    public void onActivityStarted(Activity activity) {
        boolean appStarted;
        synchronized (mStarted) {
            boolean wasEmpty = mStarted.isEmpty();
            // add returns false for an activity that is already present, so a repeated start fires
            // nothing.
            appStarted = mStarted.add(activity) && wasEmpty;
            if (appStarted) {
                mAppState = APP_STATE_FOREGROUND;
            }
        }
        if (appStarted) {
            for (AppStartStopCallback callback : mCallbacks) {
                callback.onAppStart();
            }
        }
    }

    public void onActivityStopped(Activity activity) {
        boolean appStopped;
        synchronized (mStarted) {
            // Stopping an activity that was never reported as started removes nothing and fires
            // nothing.
            appStopped = mStarted.remove(activity) && mStarted.isEmpty();
            if (appStopped) {
                mAppState = APP_STATE_BACKGROUND;
            }
        }
        if (appStopped) {
            for (AppStartStopCallback callback : mCallbacks) {
                callback.onAppStop();
            }
        }
    }
}
