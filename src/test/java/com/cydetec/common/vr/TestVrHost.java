package com.cydetec.common.vr;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.vr.bean.VRDigEventBean;
import com.cydetec.common.vr.webview.VrJsBridgeCallBack;
import com.cydetec.decorationworkflow.utils.UrlRouter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host side of the VR SDK as the app's VrSdkInitializer sets it up (its static data names the
 * app scheme and the signed-in user; action URLs go to UrlRouter), for tests while VrSdkInitializer
 * itself is not in the build.
 */
public class TestVrHost implements VrJsBridgeCallBack {
    public static final String STATIC_DATA = "{\"scheme\":\"beikejinggong\",\"accessToken\":\"tok\","
            + "\"deviceId\":\"dev\",\"userInfo\":{\"userId\":\"u100\",\"userName\":\"王工长\"}}";

    public final List<BaseShareEntity> shares = new CopyOnWriteArrayList<>();

    @Override
    public void doShare(Context context, BaseShareEntity shareEntity) {
        shares.add(shareEntity);
    }

    @Override
    public void doActionUrl(Context context, String url) {
        UrlRouter.openUrl(context, url);
    }

    @Override
    public void startWebView(Context context, String url) {
    }

    @Override
    public String getStaticData() {
        return STATIC_DATA;
    }

    @Override
    public String getToken() {
        return "tok";
    }

    @Override
    public String getCookie() {
        return null;
    }

    @Override
    public void initSensors(WebView webView) {
    }

    @Override
    public String getUserAgent(WebSettings webSettings) {
        return webSettings.getUserAgentString() + "/lianjiabeikejinggong/test";
    }

    @Override
    public void onDigEvent(VRDigEventBean vrDigEventBean) {
    }
}
