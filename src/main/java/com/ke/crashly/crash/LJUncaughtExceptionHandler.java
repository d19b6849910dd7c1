/*
 * Uncaught-exception handler that notifies a CrashListener of a crash, then passes the same thread
 * and throwable on to the handler it was constructed with. An atomic flag marks the span of that
 * processing, and package code can read it through isHandlingException. After delegation, crash
 * reporting is switched off via LJCrashReport.enableCrashly(false), and recoverDefault can
 * reinstall the saved handler as the process-wide default.
 */
package com.ke.crashly.crash;

import com.ke.crashly.LJCLog;
import com.ke.crashly.LJCrashReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;

public class LJUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Whether an uncaught exception is currently being processed.
     */
    private final AtomicBoolean isHandlingException = new AtomicBoolean(false);
    /**
     * Listener notified of uncaught exceptions.
     */
    private CrashListener mCrashListener;
    /**
     * Handler that was installed before this one; invoked after processing.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public LJUncaughtExceptionHandler(CrashListener crashListener, Thread.UncaughtExceptionHandler defaultExceptionHandler) {
        mCrashListener = crashListener;
        mDefaultHandler = defaultExceptionHandler;
    }

    /**
     * Listener failures are caught and logged so they cannot stop delegation. The finally block
     * runs the saved handler when one is present, and only after it returns are reporting disabled
     * and the flag cleared.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!PatchProxy.proxy(new Object[]{thread, ex}, this, changeQuickRedirect, false, 693, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            isHandlingException.set(true);
            try {
                if (mCrashListener != null) {
                    mCrashListener.onUncaughtException(thread, ex);
                }
            } catch (Throwable listenerError) {
                LJCLog.w("An error occurred in the uncaught exception handler", listenerError);
            } finally {
                LJCLog.w("Crashly completed exception processing. Invoking default exception handler.");
                if (this.mDefaultHandler != null) {
                    this.mDefaultHandler.uncaughtException(thread, ex);
                    LJCrashReport.enableCrashly(false);
                    isHandlingException.set(false);
                } else {
                    LJCrashReport.enableCrashly(false);
                    isHandlingException.set(false);
                }
            }
        }
    }

    boolean isHandlingException() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 694, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return isHandlingException.get();
    }

    /**
     * Restores the saved handler only when the current default's class name contains "crashly".
     * This is a name test rather than an identity check, so any such handler is replaced, not just
     * this instance. The flag is cleared first regardless.
     */
    public final synchronized void recoverDefault() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 695, new Class[0], Void.TYPE).isSupported) {
            isHandlingException.set(false);
            LJCLog.i("close java monitor!", new Object[0]);
            if (Thread.getDefaultUncaughtExceptionHandler().getClass().getName().contains("crashly")) {
                LJCLog.i("Java monitor to unregister: %s", toString());
                Thread.setDefaultUncaughtExceptionHandler(this.mDefaultHandler);
            }
        }
    }

    /**
     * Callback run inside uncaughtException before delegation; anything it throws is logged and
     * swallowed.
     */
    interface CrashListener {
        void onUncaughtException(Thread thread, Throwable throwable);
    }
}
