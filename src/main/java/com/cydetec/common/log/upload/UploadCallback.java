/*
 * Reports the end of a host log upload back to the log SDK.
 */
package com.cydetec.common.log.upload;

public interface UploadCallback {
    /** error is null when the upload succeeded. */
    void onUploadFinished(Exception error);
}
