/*
 * Listens to activity lifecycle events to know whether the app has any started activity and which
 * activity came last. The single instance from getInstance must be registered with the Application
 * for the count to be right. Start and stop events move a shared counter. Crossing between zero
 * and one flips the active flag in UserPrefs, and dropping to zero also asks for a location
 * refresh.
 */
package com.cydetec.decoration.workflow.base.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;
    // app是否在前台，判断为0则在后台
    private int startedCount;

    /**
     * The activity most recently created or resumed. Only those two callbacks write it.
     */
    private Activity topActivity;

    private ActivityTracker() {
    }

    /**
     * The instance is built on the first getInstance call, and JVM class initialization makes that
     * thread-safe.
     */
    private static class SingletonHolder {
        private static ActivityTracker instance = new ActivityTracker();
    }

    public static ActivityTracker getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6244, new Class[0], ActivityTracker.class);
        return proxy.isSupported ? (ActivityTracker) proxy.result : SingletonHolder.instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6245, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        startedCount++;
        LogUtils.error("onActivityStarted", startedCount + "");
        // Only the first start marks the app active. For example, opening B over A moves the count
        // from 1 to 2 and does nothing more.
        if (startedCount == 1) {
            UserPrefs.getInstance().setActive(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6246, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        startedCount--;
        LogUtils.error("onActivityStopped", startedCount + "");
        // For example, with A and B started the count is 2. Stopping A leaves 1, and stopping B
        // reaches 0, which marks the app inactive.
        if (startedCount == 0) {
            UserPrefs.getInstance().setActive(false);
            UserPrefs.getInstance().setNeedRefreshLocation(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public Activity getTopActivity() {
        return topActivity;
    }
}
