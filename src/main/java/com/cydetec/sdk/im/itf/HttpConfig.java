/*
 * Host hook whose non-null headers are added to every IM HTTP request.
 */
package com.cydetec.sdk.im.itf;

import java.util.Map;

/**
 * Host-supplied extra headers for the IM's HTTP requests (may return null).
 */
public interface HttpConfig {
    Map<String, String> getExtraHeaders();
}
