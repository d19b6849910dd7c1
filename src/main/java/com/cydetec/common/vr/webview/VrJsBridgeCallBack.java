/*
 * An interface the host app implements. Each method answers a request from the VR page, either by
 * acting with the given Context (sharing, opening a URL, starting a web view), by returning a
 * string, or by working on the WebView and its settings.
 */
package com.cydetec.common.vr.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.vr.bean.VRDigEventBean;

/**
 * What the host app does for the VR page: share, open its URLs and web pages, static data,
 * credentials, user agent and statistics.
 */
public interface VrJsBridgeCallBack {
    void doShare(Context context, BaseShareEntity shareEntity);

    void doActionUrl(Context context, String url);

    void startWebView(Context context, String url);

    String getStaticData();

    String getToken();

    String getCookie();

    void initSensors(WebView webView);

    String getUserAgent(WebSettings webSettings);

    void onDigEvent(VRDigEventBean vrDigEventBean);
}
