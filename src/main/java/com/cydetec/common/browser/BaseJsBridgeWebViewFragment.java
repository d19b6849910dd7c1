/*
 * Adds a JavaScript-to-native bridge to the base web view fragment. When the base setup calls
 * onRegisterJS, the subclass supplies a NativeJsBridge, which is wrapped in a HybridBridge and
 * exposed to page scripts under one fixed name.
 */
package com.cydetec.common.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.cydetec.decoration.workflow.base.browser.BaseWebViewFragment;

/**
 * 针对页面具有注册webView基础的js方法的能力抽象
 * 1.js调用native方法，并且回调
 */
public abstract class BaseJsBridgeWebViewFragment extends BaseWebViewFragment {

    protected HybridBridge mHybridBridge;

    @Override
    public void onRegisterJS() {
        NativeJsBridge commonJsCallback = initCommonJsCallback();
        // A null callback leaves mHybridBridge null, and no interface is injected.
        if (commonJsCallback == null) {
            return;
        }
        mHybridBridge = new HybridBridge(commonJsCallback);
        addJavascriptInterface(mHybridBridge, "HybridBridgeLJ");

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    /**
     * 初始化通常的js native对象
     * @return native对象
     */
    public abstract NativeJsBridge initCommonJsCallback ();


}
