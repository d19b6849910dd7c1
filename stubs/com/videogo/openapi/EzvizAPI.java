/*
 * Stand-in for the EZVIZ open SDK's com.videogo.openapi.EzvizAPI (the SDK is not served; see
 * EZOpenSDK). Keeps the open-platform server addresses the app sets.
 */
package com.videogo.openapi;

public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();
    private String apiUrl = "https://open.ys7.com";
    private String webUrl = "https://openauth.ys7.com";

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public void setServerUrl(String apiUrl, String webUrl) {
        this.apiUrl = apiUrl;
        this.webUrl = webUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
