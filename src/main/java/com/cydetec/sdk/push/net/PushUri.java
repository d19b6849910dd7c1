/*
 * Chooses the base host for push server calls. A server stored in the app's public preferences
 * overrides the environment choice. A failed read is logged and treated as nothing stored, so the
 * method always returns some host.
 */
package com.cydetec.sdk.push.net;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.net.serverselect.SP;
import com.cydetec.sdk.push.log.LogImpl;
import com.cydetec.sdk.push.param.PushParam;

/**
 * Hosts of the push server per environment.
 */
public class PushUri {
    private static final String TAG = "PushUri";

    public static final String HTTP_HOST_ONLINE = "https://push-api.decor.example";
    public static final String HTTP_HOST_TEST = "http://test-push-api.decor.example";

    /**
     * The server the app's stored server setting names when one is stored, else the push host of
     * the environment.
     */
    public static String getHttpHost(int env) {
        String stored = null;
        try {
            stored = SP.getPublic().getString(SP.server);
        } catch (Exception e) {
            LogImpl.e(TAG, "read stored server failed", e);
        }
        // A null or empty stored value falls through to the environment default. For example, env
        // 1 gives the online host, while env 0 or 2 gives the test host.
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        return env == PushParam.ENV_ONLINE ? HTTP_HOST_ONLINE : HTTP_HOST_TEST;
    }
}
