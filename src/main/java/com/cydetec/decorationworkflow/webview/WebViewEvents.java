/*
 * Declares WebViewEvents with one nested ActionCallback interface; neither interface has any
 * members.
 */
package com.cydetec.decorationworkflow.webview;

public interface WebViewEvents {

    interface ActionCallback {

    }
}
