/*
 * Registers one ActivityLifecycleCallbacks on the Application to keep an ordered list of live
 * activities with a foreground flag. It then forwards each event to the callbacks registered here.
 * The list is ordered by last create, start or resume, so its last element is the top activity;
 * destroy removes an entry.
 */
package com.ke.live.basic.floating;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the activities of the app (hooked to the Application by LiveInitializer): which one is on
 * top and whether it is in the foreground; passes every lifecycle event on to the callbacks that
 * live screens register.
 */
public class ActivityLifecycleMonitor {

    public static class ActivityRecorder {
        /**
         * Handed out as the live object; isForeground is true from resume until stop, so it stays
         * true while paused.
         */
        public Activity activity;
        public boolean isForeground;

        ActivityRecorder(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Oldest touched first; record() moves an activity to the end.
     */
    private static final List<ActivityRecorder> records = new ArrayList<>();
    private static final List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
    private static Application application;

    private static final Application.ActivityLifecycleCallbacks monitor = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Recorded before forwarding, so a forwarded callback already sees this activity at
            // the top.
            record(activity);
            // Iterates a copy, so a callback can unregister itself or others during dispatch
            // without a ConcurrentModificationException.
            for (Application.ActivityLifecycleCallbacks c : snapshot()) {
                c.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            record(activity);
            for (Application.ActivityLifecycleCallbacks c : snapshot()) {
                c.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            record(activity).isForeground = true;
            for (Application.ActivityLifecycleCallbacks c : snapshot()) {
                c.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (Application.ActivityLifecycleCallbacks c : snapshot()) {
                c.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Stop clears the flag but keeps the position. When the app goes to the background,
            // the top record is the last shown activity with isForeground false.
            ActivityRecorder r = find(activity);
            if (r != null) {
                r.isForeground = false;
            }
            for (Application.ActivityLifecycleCallbacks c : snapshot()) {
                c.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (Application.ActivityLifecycleCallbacks c : snapshot()) {
                c.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityRecorder r = find(activity);
            if (r != null) {
                records.remove(r);
            }
            for (Application.ActivityLifecycleCallbacks c : snapshot()) {
                c.onActivityDestroyed(activity);
            }
        }
    };

    /** Hooks the monitor to the application once. */
    public static synchronized void init(Application app) {
        // The same app twice does nothing; a different app moves the hook and drops the records of
        // the old one.
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(monitor);
        }
        application = app;
        records.clear();
        app.registerActivityLifecycleCallbacks(monitor);
    }

    public static synchronized void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        // Null and an already registered callback are ignored, so each callback gets each event
        // once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static synchronized void unRegisterActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    /** The most recently started or resumed activity that is not destroyed; null when none. */
    public static synchronized ActivityRecorder getTopActivityRecord() {
        // Example: A is resumed, then B is started and resumed, then B is destroyed: the top is A
        // again.
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    private static synchronized List<Application.ActivityLifecycleCallbacks> snapshot() {
        return new ArrayList<>(callbacks);
    }

    private static synchronized ActivityRecorder find(Activity activity) {
        for (ActivityRecorder r : records) {
            if (r.activity == activity) {
                return r;
            }
        }
        return null;
    }

    /** Moves the activity's record to the top (creating it when new) and returns it. */
    private static synchronized ActivityRecorder record(Activity activity) {
        // find compares by identity, so there is one record per activity instance.
        ActivityRecorder r = find(activity);
        if (r == null) {
            r = new ActivityRecorder(activity);
        } else {
            records.remove(r);
        }
        records.add(r);
        return r;
    }
}
