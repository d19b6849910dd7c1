/*
 * Keeps the SDK-wide configuration in static fields and runs startup. init stores the host's
 * dependency and OkHttp interceptor, can also start sensors data collection and Activity lifecycle
 * tracking, and then switches on exposure tracking with the dependency's debug flag. Other SDK
 * code reads the stored values through the static getters, so these return null until init has
 * run.
 */
package com.cydetec.sdk.analytics;

import android.content.Context;

import com.beike.viewtracker.internal.a.a_2;
import com.cydetec.common.dig.sensors.MySensorsDataAPI;
import com.cydetec.sdk.analytics.dependency.AnalyticsInputEventListener;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.AnalyticsActivityLifecycleCallbacks;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import okhttp3.Interceptor;

public class AnalyticsSdk {

    /**
     * When PatchProxy reports a call as supported, the guarded method returns at once and skips
     * its own body; every method here except the getters starts with that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AnalyticsSdkDependency sAnalyticsSdkDependency;
    private static List<AnalyticsInputEventListener> sListenerList;
    private static Interceptor sInterceptor;

    private static boolean isAppSupportTraceVersion2;

    /**
     * Runs the full startup path by passing onlyInit as false.
     */
    public static void init(Context context, AnalyticsSdkDependency dependency, Interceptor interceptor) {
        if (PatchProxy.proxy(new Object[]{context, dependency, interceptor}, null, changeQuickRedirect, true, 10691, new Class[]{Context.class, AnalyticsSdkDependency.class, Interceptor.class}, Void.TYPE).isSupported) {
            return;
        }
        init(context, dependency, interceptor, false);
    }

    public static void init(Context context, AnalyticsSdkDependency dependency, Interceptor interceptor, boolean onlyInit) {
        if (PatchProxy.proxy(new Object[]{context, dependency, interceptor, new Byte(onlyInit ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10692, new Class[]{Context.class, AnalyticsSdkDependency.class, Interceptor.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With onlyInit true, only the dependency is validated and sensors and lifecycle callbacks
        // are not set up here; in both branches the interceptor is stored as given, with no null
        // check.
        if (onlyInit) {
            AnalyticsTools.requireParamNonNull(dependency);
            sAnalyticsSdkDependency = dependency;
            sInterceptor = interceptor;
        } else {
            AnalyticsTools.requireParamNonNull(context);
            AnalyticsTools.requireParamNonNull(dependency);
            sAnalyticsSdkDependency = dependency;
            sInterceptor = interceptor;

            loadSensorsAndRegisterLifecycleCallbacks(context);
        }

        // Both branches share this step, so logging always follows the dependency's debug flag.
        LJAnalyticsLog.LOG = dependency.isDebug();

        // Exposure tracking is switched on at every init call, using the same debug flag as
        // logging.
        switchTrackerExposureFeature(context, true, dependency.isDebug());
    }

    public static void switchTrackerExposureFeature(Context context, boolean isOpen, boolean isDebug) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(isOpen ? (byte) 1 : (byte) 0), new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10693, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the application context is kept, so these static fields of a_2 never hold the
        // Activity that may have been passed in.
        a_2.lI = context.getApplicationContext();
        a_2.lJ = isOpen;
        a_2.lN = isDebug;
    }

    /**
     * 注册activity生命周期监听
     */
    public static void loadSensorsAndRegisterLifecycleCallbacks(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10694, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The returned instance is discarded; the call is made only so the sensors API is obtained
        // before lifecycle callbacks are registered.
        MySensorsDataAPI.getInstance();
        //activity 生命周期监听
        AnalyticsActivityLifecycleCallbacks.getInstance().register(context);
    }

    public static AnalyticsSdkDependency getDependency() {
        return sAnalyticsSdkDependency;
    }

    public static List<AnalyticsInputEventListener> getAnalyticsInputEventListener() {
        return sListenerList;
    }

    public static Interceptor getInterceptor() {
        return sInterceptor;
    }

    public static boolean isAppSupportTraceVersion2() {
        return isAppSupportTraceVersion2;
    }
}
