/*
 * Registered through LogSdk.setUploadDependency; the host implementation does the network work.
 */
package com.cydetec.common.log.upload;

import java.io.File;

/**
 * Supplied by the host: sends one log file to its server and reports through the callback.
 */
public interface UploadDependency {
    void uploadLog(File logFile, UploadCallback callback);
}
