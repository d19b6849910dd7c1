/*
 * Host-supplied values the SDK reads for debug mode, user and device identifiers, location,
 * channel and upload server type.
 */
package com.cydetec.sdk.analytics.dependency;

public interface AnalyticsSdkDependency {
    boolean isDebug();
    String getCityId();
    double[] getLongitudeAndLatitude();
    String getSsid();
    String getUdid();
    String getChannel();
    String getUuid();
    String getProductId();
    String getUcid();
    String getToken();
    String getUserAgent();
    String getUploadServerType();
}
