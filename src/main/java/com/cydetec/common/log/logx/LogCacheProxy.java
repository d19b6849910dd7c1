/*
 * Asked for the base directory on every LogZ write and cleanup.
 */
package com.cydetec.common.log.logx;

public interface LogCacheProxy {
    /** Directory under which LogZ keeps its records and zips. */
    String getLogDir();
}
