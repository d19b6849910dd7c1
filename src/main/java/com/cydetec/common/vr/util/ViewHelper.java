/*
 * Looks up a view in an activity and casts it to the caller's expected type.
 */
package com.cydetec.common.vr.util;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The unchecked cast means a wrong type fails with ClassCastException where the caller assigns
     * the result; an unknown id gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity context, int resIdView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, Integer.valueOf(resIdView)}, null,
                changeQuickRedirect, true, 6008, new Class[]{Activity.class, int.class}, View.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        return (T)context.findViewById(resIdView);
    }
}
