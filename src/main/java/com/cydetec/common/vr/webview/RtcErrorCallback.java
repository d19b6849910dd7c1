/*
 * A single-method interface: the JSON answer arrives as a string through onError.
 */
package com.cydetec.common.vr.webview;

/**
 * Receives the voice-room module's answer (JSON) to one call.
 */
public interface RtcErrorCallback {
    void onError(String json);
}
