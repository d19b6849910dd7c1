/*
 * Two static toast helpers that ignore a null context as well as empty text. Both always show the
 * toast through the application context, so no Activity is held.
 */
package com.ke.live.utils.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts of the live module; an empty text shows nothing.
 */
public class ToastWrapperUtil {

    public static void toast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, usually the main thread.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void toastInCenter(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // Zero offsets put the toast exactly in the centre of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
