/*
 * Callback that reports login state and starts a login for a listener.
 */
package com.cydetec.jglive.callback;

public interface LoginProvider {
    boolean isLogin();
    void login(LoginListener listener);
}
