/*
 * Read on every Logg call, so a change to either answer takes effect from the next line.
 */
package com.cydetec.common.log.dependency;

/**
 * What the host app tells the log SDK: the lowest level written to the log file
 * ({@link com.cydetec.common.log.Logg#DEBUG} .. {@link com.cydetec.common.log.Logg#ERROR}) and
 * whether lines also go to logcat.
 */
public interface LogDependency {
    int getFileLogLevel();

    boolean isDebug();
}
