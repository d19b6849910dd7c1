package com.cydetec.decoration.workflow.base.view2;

/**
 * Single-method callback delivering one string result to its caller.
 */
public interface StringCallback {
    void onResult(String string);

    // Called by the web page's SMS share (NewJsBridgeWebViewFragment.shareBySms).
    void sendSms(String smsText);
}
