/*
 * Stand-in for the EZVIZ open SDK's com.videogo.openapi.EzvizAPI (the SDK is not served; see
 * EZOpenSDK). The app sets the open-platform server addresses; the stand-in reaches no server.
 */
package com.videogo.openapi;

public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Both addresses are ignored here, whereas the SDK sends its requests to them.
     */
    public void setServerUrl(String apiUrl, String webUrl) {
    }
}
