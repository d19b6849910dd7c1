/*
 * A single-method interface, so a lambda can be passed wherever a routed method expects one.
 */
package com.cydetec.router2;

/**
 * A string callback handed to a routed method with with(key, callback).
 */
public interface IRouterCallback {
    void callback(String arg);
}
