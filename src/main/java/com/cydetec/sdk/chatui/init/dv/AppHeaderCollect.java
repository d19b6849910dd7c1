/*
 * Supplies request identity to the dynamic-view library: the user agent is built from the
 * application context on every call, while token and device id are read from the IMParam given at
 * construction.
 */
package com.cydetec.sdk.chatui.init.dv;

import com.bk.dynamic.adapter.AuthProvider;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.AppUtils;

import java.util.Map;

public class AppHeaderCollect implements AuthProvider {

    private IMParam mParam;

    public AppHeaderCollect(IMParam param) {
        mParam = param;
    }

    @Override
    public String getUA() {
        return AppUtils.getIMSDKUserAgent(ContextHolder.appContext());
    }

    @Override
    public String getToken() {
        return mParam.token;
    }

    @Override
    public String getDeviceId() {
        return mParam.deviceId;
    }

    @Override
    public Map<String, String> getExtHeaders() {
        // Returns null rather than an empty map.
        return null;
    }
}
