/*
 * A single-method interface: an implementation receives each JSON report as a string in onBack.
 */
package com.cydetec.common.vr.webview;

/**
 * Receives repeated reports (JSON) of the voice-room module, for example voice volumes.
 */
public interface RtcCallback {
    void onBack(String json);
}
