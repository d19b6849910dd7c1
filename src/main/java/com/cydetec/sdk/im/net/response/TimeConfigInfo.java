/*
 * Holds a single timestamp value parsed from a response.
 */
package com.cydetec.sdk.im.net.response;

public class TimeConfigInfo {
    public long timestamp;
}
