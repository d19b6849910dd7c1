/*
 * Tracks a session id across activity starts and stops, and only sees activities once it is
 * registered with the Application. onActivityStopped records when the last visible activity went
 * away, and onActivityStarted compares that moment with the timeout to decide whether to renew
 * SESSION_ID.
 */
package com.cydetec.common.utils.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.UUID;

/**
 * Keeps the current session id. A session ends when the app has stayed in the background for
 * 30 s; the next activity that starts opens a new one.
 */
public class SessionLifeCallback implements Application.ActivityLifecycleCallbacks {
    public static final long SESSION_TIMEOUT_MS = 30 * 1000L;
    /**
     * Created at class load, so the first session needs no start event.
     */
    public static String SESSION_ID = newId();

    /**
     * Count of activities started but not yet stopped; zero means nothing is visible.
     */
    private int started;
    /**
     * Elapsed-realtime ms when the count last fell to zero, or -1 while something is visible.
     */
    private long backgroundSince = -1;

    private static String newId() {
        return UUID.randomUUID().toString();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: backgrounded at 100000 ms and back at 135000 ms gives 35000 ≥ 30000, so the id
        // is renewed; back at 120000 ms keeps it.
        if (started++ == 0 && backgroundSince >= 0
                && SystemClock.elapsedRealtime() - backgroundSince >= SESSION_TIMEOUT_MS) {
            SESSION_ID = newId();
        }
        backgroundSince = -1;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The check keeps the count from going below zero when a stop arrives without its start.
        if (started > 0 && --started == 0) {
            backgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
