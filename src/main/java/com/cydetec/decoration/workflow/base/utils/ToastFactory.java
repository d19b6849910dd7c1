package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toast.makeText for the app's custom toasts. On Android 7.1 a toast shown after its window token
 * has expired throws BadTokenException from the system's handler and kills the app; there the
 * toast's handler is wrapped so that this one exception is dropped.
 */
public class ToastFactory {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            guardHandler(toast);
        }
        return toast;
    }

    private static void guardHandler(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final android.os.Handler origin = (android.os.Handler) handlerField.get(tn);
            handlerField.set(tn, new android.os.Handler(origin.getLooper()) {
                @Override
                public void dispatchMessage(android.os.Message msg) {
                    try {
                        origin.dispatchMessage(msg);
                    } catch (WindowManager.BadTokenException ignored) {
                        // the toast's window is gone; nothing to show
                    }
                }
            });
        } catch (Exception ignored) {
            // other framework versions: keep the plain toast
        }
    }
}
