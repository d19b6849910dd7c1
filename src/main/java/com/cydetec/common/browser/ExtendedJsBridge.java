/*
 * Extends the native bridge with a method that passes two strings to a web event.
 */
package com.cydetec.common.browser;

public interface ExtendedJsBridge extends NativeJsBridge {

    void notifyWebEvent(String toggleOverlay, String show);
}
