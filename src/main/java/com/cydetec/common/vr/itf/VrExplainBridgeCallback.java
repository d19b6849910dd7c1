/*
 * Adds a dependency setter and back-key handling to the base bridge; the default implementation
 * pauses an active recording on back and reports the key as used.
 */
package com.cydetec.common.vr.itf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.cydetec.common.vr.dependency.VrExplainDependency;

/**
 * The page's voice-over (explain) actions, carried out through the host's VrExplainDependency.
 */
public interface VrExplainBridgeCallback extends BaseVrBridgeCallback {

    void setVrExplainDependency(VrExplainDependency dependency);

    /** True when the key was used (for example back while recording). */
    boolean onKeyDown(WebView webView, int keyCode, KeyEvent event);
}
