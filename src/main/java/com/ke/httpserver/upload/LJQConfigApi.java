/*
 * Host callback for the device and session ids placed in each upload body, read anew on every
 * post.
 */
package com.ke.httpserver.upload;

/**
 * Identity the host app gives the monitor SDK for its uploads.
 */
public interface LJQConfigApi {
    String getUdid();

    String getUuid();

    String getSsid();
}
