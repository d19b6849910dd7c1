/*
 * Takes a frame array and returns a possibly shorter one; LJMiddleOutFallbackStrategy chains
 * implementations of it.
 */
package com.ke.crashly.crash;

/** Shortens an over-long stack trace. */
public interface LJStackTraceTrimmingStrategy {
    StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace);
}
