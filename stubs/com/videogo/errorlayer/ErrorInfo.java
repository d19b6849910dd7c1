/*
 * Stand-in for the EZVIZ (Hikvision) open SDK's com.videogo.errorlayer.ErrorInfo. The SDK is a
 * device and video-cloud SDK with native libraries that is not served here, so this repo carries
 * a plain stand-in (see com.videogo.openapi.EZOpenSDK). Only the members the app reads are here.
 */
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description = "";

    public ErrorInfo() {
    }

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", description='" + description + "'}";
    }
}
