/*
 * Callback that gives a yes-or-no answer for a given Activity.
 */
package com.cydetec.jglive.callback;

import android.app.Activity;

public interface ActivityInterceptor {
    boolean intercept(Activity activity);
}
