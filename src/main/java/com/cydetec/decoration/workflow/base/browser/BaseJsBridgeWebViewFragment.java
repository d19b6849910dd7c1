/*
 * Exposes a native bridge to page JavaScript. onRegisterJS asks the subclass for a JsBridge and
 * wraps it in a HybridBridge. It then registers the wrapper under one fixed name, and
 * getShareEntity later reads share data back through that same wrapper.
 */
package com.cydetec.decoration.workflow.base.browser;

import com.cydetec.decoration.workflow.base.browser.bridge.JsBridge;
import com.cydetec.decoration.workflow.base.browser.model.BaseShareEntity;

/**
 * A web page whose JavaScript can call native code: the bridge built from {@link #createJsBridge()}
 * is registered as the page object {@link #JS_OBJECT_NAME}.
 */
public abstract class BaseJsBridgeWebViewFragment extends BaseWebViewFragment {

    /** The name pages call the bridge by, the same as the other copy of this library uses. */
    public static final String JS_OBJECT_NAME = "HybridBridgeLJ";

    /**
     * Stays null until onRegisterJS gets a non-null bridge. Until then, getShareEntity answers
     * null.
     */
    protected HybridBridge jsBridge;

    @Override
    public void onRegisterJS() {
        JsBridge nativeBridge = createJsBridge();
        // When a subclass supplies no bridge, nothing is registered and the page finds no bridge
        // object.
        if (nativeBridge == null) {
            return;
        }
        jsBridge = new HybridBridge(nativeBridge);
        addJavascriptInterface(jsBridge, JS_OBJECT_NAME);
    }

    /**
     * @return the native side of the bridge
     */
    public abstract JsBridge createJsBridge();

    /**
     * @return the share settings the page last handed over, or null
     */
    public BaseShareEntity getShareEntity() {
        return jsBridge != null ? jsBridge.getShareEntity() : null;
    }
}
