/*
 * The lifecycle methods mirror the screen's own callbacks. doRtcActionUrl receives the page URL
 * together with the callback used when a permission must be requested.
 */
package com.cydetec.common.vr.itf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

/**
 * A handler of the VR page's native actions, told about the screen's life. doRtcActionUrl returns
 * true when it handled the URL; answers go back to the page as javascript:functionName('...').
 */
public interface BaseVrBridgeCallback {
    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onDestroyView();

    void onDestory(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Returns false for URLs this bridge does not own.
     */
    boolean doRtcActionUrl(Activity activity, WebView webView, String url, String functionName,
                           VrRtcBridgeCallBack.RequestPermissionsCallback requestPermissionsCallback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
