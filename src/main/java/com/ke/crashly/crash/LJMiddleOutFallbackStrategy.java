/*
 * Trims a stack trace down to a size limit. It runs a chain of other trimming strategies first
 * and, only if they leave the trace too long, a middle-out cut as the last resort. A trace already
 * within the limit is returned as the same array, untouched.
 */
package com.ke.crashly.crash;

/**
 * Applies the given strategies in turn until the stack fits maximumStackSize; if it still does
 * not, keeps frames from both ends (LJMiddleOutStrategy).
 */
public class LJMiddleOutFallbackStrategy implements LJStackTraceTrimmingStrategy {
    private final int maximumStackSize;
    private final LJStackTraceTrimmingStrategy[] trimmingStrategies;
    private final LJMiddleOutStrategy middleOutStrategy;

    public LJMiddleOutFallbackStrategy(int maximumStackSize, LJStackTraceTrimmingStrategy... strategies) {
        this.maximumStackSize = maximumStackSize;
        this.trimmingStrategies = strategies;
        this.middleOutStrategy = new LJMiddleOutStrategy(maximumStackSize);
    }

    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= maximumStackSize) {
            return stackTrace;
        }
        StackTraceElement[] trimmed = stackTrace;
        // Each strategy gets the previous one's output and the size check runs before every call.
        // So once a trace fits (say 5000 frames collapsed to 800 with a limit of 1024), the later
        // strategies are skipped.
        for (LJStackTraceTrimmingStrategy strategy : trimmingStrategies) {
            if (trimmed.length <= maximumStackSize) {
                break;
            }
            trimmed = strategy.getTrimmedStackTrace(trimmed);
        }
        if (trimmed.length > maximumStackSize) {
            trimmed = middleOutStrategy.getTrimmedStackTrace(trimmed);
        }
        return trimmed;
    }
}
