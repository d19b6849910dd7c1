/*
 * Result of a voice upload: the address it is served from and its duration.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Where an uploaded voice file is served.
 */
public class AudioUploadResult {
    public String url;
    public int duration;
}
