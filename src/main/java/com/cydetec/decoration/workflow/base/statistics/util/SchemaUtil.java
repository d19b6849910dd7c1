/*
 * Finds the page id of the screen on top for statistics. getCurrentPageId takes the top activity
 * from ActivityTracker and tries, in order: a typed getPageId, a reflective getPageId, and finally
 * the activity's simple class name. With no top activity, it returns the id last stored through
 * setCurrentPageId.
 */
package com.cydetec.decoration.workflow.base.statistics.util;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.tracking.ActivityTracker;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.IStatistics;
import com.cydetec.decoration.workflow.base.utils.ReflectHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SchemaUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as "", so with no top activity and no setter call the result is "".
     */
    private static String mPluginCurrentPageId = "";

    public static void setCurrentPageId(String mPluginCurrentPageId) {
        SchemaUtil.mPluginCurrentPageId = mPluginCurrentPageId;
    }

    public static String getCurrentPageId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6735, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        String pageId;
        if (topActivity != null) {
            if (topActivity instanceof BaseActivity) {
                pageId = ((BaseActivity) topActivity).getPageId();
            } else if (topActivity instanceof IStatistics) {
                pageId = ((IStatistics) topActivity).getPageId();
            } else {
                // For other activities, looks up IStatistics by name through the activity's own
                // class loader and calls getPageId on the activity.
                pageId = (String) ReflectHelper.invokeMethodByName(topActivity.getClass().getClassLoader(), IStatistics.class.getName(), "getPageId", topActivity, null);
            }
            if (TextUtils.isEmpty(pageId)) {
                // Second try when the first step gave null or "": a no-argument getPageId declared
                // on the activity's own class.
                pageId = (String) ReflectHelper.invokeDeclaredMethodNoArgs(topActivity.getClass(), topActivity, "getPageId");
            }
            if (TextUtils.isEmpty(pageId)) {
                // Final fallback, which is never empty: an activity of class
                // com.example.HomeActivity gives "HomeActivity".
                pageId = ActivityTracker.getInstance().getTopActivity().getClass().getSimpleName();
            }
        } else {
            pageId = mPluginCurrentPageId;
        }
        return pageId;
    }
}
