/*
 * The setter only stores the colour, and nothing changes on screen until apply() runs; apply() can
 * be run again after a new colour is set.
 */
package com.cydetec.jglive.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of a live screen: the content is drawn under the status bar (full screen layout) and
 * the bar takes the tint colour given (transparent on live screens).
 */
public class TitleBarHelper {
    private final Activity activity;
    /**
     * Used when no colour is set before apply().
     */
    private int statusBarColor = Color.TRANSPARENT;

    public TitleBarHelper(Activity activity) {
        this.activity = activity;
    }

    public TitleBarHelper setStatusBarTintColor(int color) {
        this.statusBarColor = color;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when bar backgrounds are drawn and translucent
        // status is off, so both flags change first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(statusBarColor);
    }
}
