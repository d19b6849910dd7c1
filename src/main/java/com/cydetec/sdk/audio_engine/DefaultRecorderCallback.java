/*
 * Abstract RecorderCallback base. onMaxDurationReached is implemented by logging at error level,
 * and the added onPause, onResume and onReset hooks only log at info level. Subclasses still
 * supply onStart, onRecording, onStop and onError.
 */
package com.cydetec.sdk.audio_engine;

import com.cydetec.common.log.Logg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: Default recorder callback.
 */

public abstract class DefaultRecorderCallback implements RecorderCallback {
    private static final String TAG = "DefaultRecorderCallback";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * onPause, onResume and onReset are not part of RecorderCallback, so they can be reached only
     * through this type or its subclasses, and overriding them replaces the logging.
     */
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10958, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "onPause...");
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10959, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "onResume...");
    }

    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "onReset...");
    }

    @Override
    public void onMaxDurationReached() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.e(TAG, "onMaxDurationReached");
    }
}
