/*
 * Start-up settings from the host; isDebug reports whether the host runs in debug mode.
 */
package com.cydetec.common.utils.init;

/**
 * What the host app tells the common utilities at start-up.
 */
public interface CommonSdkDependency {
    boolean isDebug();
}
