/*
 * Sets up the video SDK from a VideoConfig and hands out the SDK's shared instance through getSdk.
 */
package com.cydetec.decorationworkflow.ezvideo.player;

import android.app.Application;
import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.cydetec.decorationworkflow.ezvideo.VideoConfig;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;

public class EzSdkInit {
    public static EZOpenSDK getSdk() {
        return EZOpenSDK.getInstance();
    }

    public static void init(Application application, final VideoConfig config) {

        // SDK logging is switched on only when URL.isRelease() returns false.
        if (!URL.isRelease()) {
            EZOpenSDK.showSDKLog(true);
        }

        // 是否支持P2P取流,详见api
        EZOpenSDK.enableP2P(true);

        // initLib runs before the token is set on the instance from getInstance.
        EZOpenSDK.initLib(application, config.appKey);

        // An empty token and an incomplete server pair are skipped, leaving the SDK's own values
        // in place.
        if (!TextUtils.isEmpty(config.accessToken)) {
            EZOpenSDK.getInstance().setAccessToken(config.accessToken);
        }
        if (config.apiServer != null && config.webServer != null) {
            EzvizAPI.getInstance().setServerUrl(config.apiServer, config.webServer);
        }
    }
}
