package com.cydetec.decoration.workflow.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.utils.storage.SystemBarTintManager;

/**
 * Status-bar helpers. The app's default status bar is white with dark icons ("light mode");
 * pages that draw under the status bar clear the tint and reset light mode.
 */
public class StatusBarUtils {
    /** Colour of the default status bar. */
    public static final int DEFAULT_TINT_COLOR = Color.WHITE;

    /** Height of the status bar in pixels (0 when the system does not say). */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The default tint: a white status bar with dark icons, drawn by the window or the tint view. */
    public static void applyStatusBarTintColor(Activity activity, SystemBarTintManager tintManager) {
        if (activity == null) {
            return;
        }
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(DEFAULT_TINT_COLOR);
        }
        setWindowStatusBarColor(activity, DEFAULT_TINT_COLOR);
        setLightMode(activity, true);
    }

    /** The default tint for an activity, with its tint view when it is a BaseActivity. */
    public static void setStatusBarTint(Activity activity) {
        applyStatusBarTintColor(activity,
                activity instanceof BaseActivity ? ((BaseActivity) activity).tintManager : null);
    }

    /** Removes the tint: the page itself shows under a transparent status bar. */
    public static void clearStatusBarTint(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        if (activity.tintManager != null) {
            activity.tintManager.setStatusBarTintColor(Color.TRANSPARENT);
        }
        setWindowStatusBarColor(activity, Color.TRANSPARENT);
    }

    /** Back to light icons on a dark status bar. */
    public static void resetStatusBarLightMode(Activity activity) {
        if (activity != null) {
            setLightMode(activity, false);
        }
    }

    private static void setWindowStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private static void setLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
