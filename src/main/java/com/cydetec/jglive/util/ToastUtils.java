/*
 * Shows short centered toasts, but only while the top activity tracked by ActivityLifecycleMonitor
 * is a BaseLiveActivity, and init must supply a context first. show resolves a string resource and
 * builds a plain LiveToast through makeToast. showText builds a toast whose view is replaced by a
 * custom TextView through makeStyledToast. Both build the toast before checking the top activity,
 * so a toast made while another screen is on top is discarded, and neither reports whether
 * anything was shown.
 */
package com.cydetec.jglive.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.live.basic.floating.ActivityLifecycleMonitor;
import com.ke.live.basic.utils.UIUtils;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.base.BaseLiveActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by init; show and makeToast return early while it is null.
     */
    private static Context context;

    public static void init(Context appContext){
        ToastUtils.context = appContext;
    }

    public static boolean isTopActivityLive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10120, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // When no top activity is tracked, the screen counts as not live.
        ActivityLifecycleMonitor.ActivityRecorder topActivityRecord = ActivityLifecycleMonitor.getTopActivityRecord();
        return topActivityRecord != null && topActivityRecord.activity instanceof BaseLiveActivity;
    }

    public static void show(int message) {
        // A supported PatchProxy result means a Robust patch has handled the call, so nothing else
        // runs.
        if (PatchProxy.proxy(new Object[]{new Integer(message)}, null, changeQuickRedirect, true, 10121,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        Toast toast = makeToast(context.getResources().getString(message), Gravity.CENTER);
        if (toast != null && isTopActivityLive()) {
            toast.show();
        }
    }

    public static void showText(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 10122, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = makeStyledToast(message, Gravity.CENTER);
        if (toast != null && isTopActivityLive()) {
            toast.show();
        }
    }

    private static Toast makeToast(String message, int gravity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message, new Integer(gravity)}, null,
                changeQuickRedirect, true, 10123, new Class[]{String.class, int.class}, Toast.class);
        if (result.isSupported) {
            return (Toast) result.result;
        }
        if (context == null) {
            return null;
        }
        Toast toast = LiveToast.makeText(context, message, Toast.LENGTH_SHORT);
        // -1 keeps LiveToast's default placement; any other value becomes the gravity with zero
        // offsets. Both callers pass Gravity.CENTER.
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        return toast;
    }

    private static Toast makeStyledToast(String message, int gravity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message, new Integer(gravity)}, null,
                changeQuickRedirect, true, 10124, new Class[]{String.class, int.class}, Toast.class);
        if (result.isSupported) {
            return (Toast) result.result;
        }
        Toast toast = LiveToast.makeText(context, message, Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        // The custom view replaces the toast's default look with 14dp text and horizontal padding
        // from UIUtils.getPixel(18f). Vertical padding comes from getPixel(13f), and the text is
        // white on the radius_2_color_black drawable.
        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int px1 = UIUtils.getPixel(18f);
        int px2 = UIUtils.getPixel(13f);
        tv.setPadding(px1, px2, px1, px2);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setBackground(context.getResources().getDrawable(R.drawable.radius_2_color_black));
        toast.setView(tv);
        return toast;
    }
}
