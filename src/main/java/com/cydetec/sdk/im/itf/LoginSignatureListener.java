/*
 * Callback telling the host that its IM credentials were rejected, with the server's code and
 * message.
 */
package com.cydetec.sdk.im.itf;

/**
 * The IM login (token or signature) is no longer valid; the host should log in again.
 */
public interface LoginSignatureListener {
    void onLoginSignatureInvalid(int errorCode, String errorMsg);
}
