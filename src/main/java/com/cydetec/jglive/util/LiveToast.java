/*
 * One static factory; the Toast comes back unshown, so the caller still has to call show() on it.
 */
package com.cydetec.jglive.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast factory of the live screens: builds the toast with the application context, so a toast
 * outlives the screen that asked for it.
 */
public class LiveToast {

    public static Toast makeText(Context context, String text, int duration) {
        // If there is no application context, the given context is used instead; a null context
        // throws here.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return Toast.makeText(app, text, duration);
    }
}
