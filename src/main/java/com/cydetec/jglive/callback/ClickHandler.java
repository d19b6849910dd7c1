/*
 * Callback that receives a clicked view together with its URL, context and plugin string.
 */
package com.cydetec.jglive.callback;

import android.content.Context;
import android.view.View;

public interface ClickHandler {
    void handleClick(View view, String url, Context context, String plugin);
}
