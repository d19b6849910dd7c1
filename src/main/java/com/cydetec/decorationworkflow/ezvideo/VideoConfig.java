/*
 * Holds the key, token and server addresses that EzSdkInit.init reads.
 */
package com.cydetec.decorationworkflow.ezvideo;

public class VideoConfig {
    public String appKey;
    public String accessToken;
    public String apiServer;
    public String webServer;
}
