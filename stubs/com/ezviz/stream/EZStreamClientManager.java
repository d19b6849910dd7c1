/*
 * Stand-in for the EZVIZ streaming client manager, com.ezviz.stream.EZStreamClientManager, part of
 * the EZVIZ open SDK that is not served (see com.videogo.openapi.EZOpenSDK). The stand-in keeps no
 * stream tokens, so clearing them always succeeds (0).
 */
package com.ezviz.stream;

import android.content.Context;

public class EZStreamClientManager {
    private static EZStreamClientManager instance;

    private EZStreamClientManager() {
    }

    public static synchronized EZStreamClientManager create(Context context) {
        if (instance == null) {
            instance = new EZStreamClientManager();
        }
        return instance;
    }

    public int clearTokens() {
        return 0;
    }
}
