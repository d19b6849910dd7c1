/*
 * Trims a stack trace array to a fixed length by keeping frames from its start and its end and
 * dropping the middle; it plugs in wherever an LJStackTraceTrimmingStrategy is expected.
 */
package com.ke.crashly.crash;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LJMiddleOutStrategy implements LJStackTraceTrimmingStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int trimmedSize;

    public LJMiddleOutStrategy(int trimmedSize) {
        this.trimmedSize = trimmedSize;
    }

    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{stackTrace}, this, changeQuickRedirect, false, 689, new Class[]{StackTraceElement[].class}, StackTraceElement[].class);
        if (patchProxyResult.isSupported) {
            return (StackTraceElement[]) patchProxyResult.result;
        }
        // Arrays no longer than trimmedSize are returned as they are, not copied.
        if (stackTrace.length <= trimmedSize) {
            return stackTrace;
        }
        int leadingCount = trimmedSize / 2;
        int trailingCount = trimmedSize - leadingCount;
        StackTraceElement[] finalStack = new StackTraceElement[trimmedSize];
        // trailingCount frames come from the front and leadingCount from the back; e.g. size 5 on
        // 8 frames copies indices 0 to 2, then 6 and 7.
        System.arraycopy(stackTrace, 0, finalStack, 0, trailingCount);
        System.arraycopy(stackTrace, stackTrace.length - leadingCount, finalStack, trailingCount, leadingCount);
        return finalStack;
    }
}
