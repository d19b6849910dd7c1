/*
 * Empty marker type passed to LoginProvider.login and stored by CallbackRegistry.
 */
package com.cydetec.jglive.callback;

public interface LoginListener {
}
