/*
 * Measures whole seconds between start and the next elapsedSeconds call, using the wall clock.
 * start resets the fields and records the current time. elapsedSeconds returns the difference and
 * resets, so each start allows one reading and a second call returns 0.
 */
package com.cydetec.decoration.workflow.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Stopwatch {
    private long mStartTime = 0;
    private long mElapsedTime = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    public Stopwatch() {
        mStartTime = 0;
        mElapsedTime = 0;
    }

    public void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0], Void.TYPE).isSupported) {
            reset();
            mStartTime = System.currentTimeMillis();
        }
    }

    public void reset() {
        mStartTime = 0;
        mElapsedTime = 0;
    }

    public long elapsedSeconds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6842, new Class[0], Long.TYPE);
        if (!result.isSupported) {
            long endTime = System.currentTimeMillis();
            long startTime = mStartTime;
            // A stopwatch that was never started, or has already been read, has mStartTime 0 and
            // reports 0.
            if (startTime <= 0) return 0;
            reset();
            // Integer division truncates, so 2999 ms gives 2. Because currentTimeMillis follows
            // the wall clock, a clock change between calls shifts the result.
            return (endTime - startTime) / 1000;
        } else {
            return (Long) result.result;
        }
    }

}
