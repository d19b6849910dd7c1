package com.cydetec.decoration.workflow.base.utils.storage;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cydetec.decoration.workflow.base.utils.StatusBarUtils;

/**
 * A coloured view behind a translucent status bar (the "SystemBarTint" pattern). Tinting is only
 * possible when the activity's window has a translucent status bar (theme attribute
 * android:windowTranslucentStatus or FLAG_TRANSLUCENT_STATUS at construction time); otherwise
 * every setter does nothing and the system draws the status bar itself.
 */
public class SystemBarTintManager {
    private final boolean mStatusBarAvailable;
    private View mStatusBarTintView;
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        boolean translucent;
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
        try {
            translucent = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
        int flags = win.getAttributes().flags;
        translucent |= (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        mStatusBarAvailable = translucent;
        if (mStatusBarAvailable) {
            ViewGroup decor = (ViewGroup) win.getDecorView();
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(activity));
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            mStatusBarTintView.setVisibility(View.GONE);
            decor.addView(mStatusBarTintView);
        }
    }

    public boolean isStatusBarAvailable() {
        return mStatusBarAvailable;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isStatusBarTintEnabled() {
        return mStatusBarTintEnabled;
    }

    public void setStatusBarTintColor(int color) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    public void setStatusBarTintDrawable(Drawable drawable) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackground(drawable);
        }
    }
}
