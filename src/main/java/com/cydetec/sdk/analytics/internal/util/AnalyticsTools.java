/*
 * Static helpers that find the activity behind a view, resolve an activity's page id, product id
 * and class name, and give event times.
 */
package com.cydetec.sdk.analytics.internal.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AnalyticsTools {

    /**
     * Throws IllegalArgumentException for a null parameter.
     */
    public static void requireParamNonNull(Object param) {
        if (param == null) {
            throw new IllegalArgumentException("analytics sdk: parameter must not be null");
        }
    }

    /**
     * Unwraps context wrappers until an activity appears, so a view inflated with a themed wrapper
     * around an activity still resolves. Returns null when the view's context chain holds no
     * activity.
     */
    public static Activity getCurrentActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** An activity that tells which of its pages it shows (web container) has several pages. */
    public static boolean isMultiPageActivity(Activity activity) {
        return activity instanceof AnalyticsPageInfo;
    }

    /** Page id: the one the activity reports, else its @PageId, else null. */
    public static String getUiCode(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (activity instanceof AnalyticsPageInfo) {
            // An empty id reported by the activity falls through to the annotation. An empty
            // annotation value gives null.
            String id = ((AnalyticsPageInfo) activity).getAnalyticsPageId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        PageId pageId = activity.getClass().getAnnotation(PageId.class);
        return pageId == null || TextUtils.isEmpty(pageId.value()) ? null : pageId.value();
    }

    public static String getUiCodeOrClassName(Activity activity) {
        String uiCode = getUiCode(activity);
        // Falls back to the fully qualified class name when there is no page id.
        return uiCode != null ? uiCode : activity.getClass().getName();
    }

    public static String getSimpleClassName(Activity activity) {
        // Returns the text "null" for a null activity.
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }

    /** Product id: the activity's @Pid, else the host's product id. */
    public static String getPid(Activity activity) {
        Pid pid = activity == null ? null : activity.getClass().getAnnotation(Pid.class);
        if (pid != null && !TextUtils.isEmpty(pid.value())) {
            return pid.value();
        }
        // Null when no host dependency is set.
        return AnalyticsSdk.getDependency() == null ? null : AnalyticsSdk.getDependency().getProductId();
    }

    /**
     * Wall-clock milliseconds, so the value moves if the device clock is changed.
     */
    public static long getEventTime() {
        return System.currentTimeMillis();
    }

    public static String formatFormalTime(long time) {
        // Creates a new formatter on each call, because SimpleDateFormat keeps state. It uses the
        // default time zone and the root locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date(time));
    }
}
