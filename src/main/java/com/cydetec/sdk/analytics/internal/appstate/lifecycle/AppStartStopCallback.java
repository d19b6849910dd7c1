/*
 * Receives the changes AppStartStopMonitor reports: one call when the app comes to the foreground
 * and one when it goes to the background.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

public interface AppStartStopCallback {
    void onAppStart();

    void onAppStop();
}
