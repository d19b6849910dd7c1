/*
 * Handles the page's request to open a chat conversation. doRtcActionUrl accepts only URLs whose
 * host is vrIM and whose path is /openChat, and reads conv_id from the URL. When the id is valid
 * it starts the chat screen through MainRouterUtil, passing the id in a Bundle, and then reports
 * the outcome to the page through a javascript: call. Every lifecycle callback is empty, so
 * nothing is kept between URLs except the dependency it is given.
 */
package com.cydetec.common.vr.itf.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.common.vr.dependency.VrIMDependency;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.itf.VrIMBridgeCallback;
import com.cydetec.common.vr.util.MainRouterUtil;

/**
 * The page's chat actions: host vrIM. /openChat?conv_id= opens that conversation on the app's chat
 * screen (the chat route, with the conversation id as the chat screen reads it) and answers
 * javascript:fn('1'), or fn('0') without a valid id.
 */
public class DefaultVrIMBridgeCallback implements VrIMBridgeCallback {
    public static final String HOST = "vrIM";

    private VrIMDependency mDependency;

    @Override
    public void setVrIMDependency(VrIMDependency dependency) {
        mDependency = dependency;
    }

    @Override
    public boolean doRtcActionUrl(Activity activity, WebView webView, String url, String functionName,
                                  VrRtcBridgeCallBack.RequestPermissionsCallback requestPermissionsCallback) {
        // Returning false declines the URL, so it stays free for another bridge callback.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!HOST.equals(uri.getHost()) || !"/openChat".equals(uri.getPath())) {
            return false;
        }
        // A function named by the caller wins, and the URL's callback parameter is the fallback;
        // with neither, the page gets no answer at all.
        String fn = !TextUtils.isEmpty(functionName) ? functionName : uri.getQueryParameter("callback");
        // -1 stays when conv_id is missing or not a number, since Long.parseLong throws on both;
        // e.g. conv_id=abc answers fn('0'). A zero or negative id also fails the > 0 test below.
        long convId = -1;
        try {
            convId = Long.parseLong(uri.getQueryParameter("conv_id"));
        } catch (Exception ignored) {
            // no id: answered with 0
        }
        // Without an activity the chat screen is not started, but the answer below still depends
        // only on the id, so a valid id is answered with 1.
        if (convId > 0 && activity != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("com.cydetec.sdk.chatui.conv.conv_id", convId);
            MainRouterUtil.start(activity, MainRouterUtil.URL_CHAT_ACTIVITY, bundle);
        }
        if (webView != null && !TextUtils.isEmpty(fn)) {
            webView.loadUrl("javascript:" + fn + "('" + (convId > 0 ? 1 : 0) + "')");
        }
        // true claims the URL even when the id was invalid or no answer could be sent.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestory(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
