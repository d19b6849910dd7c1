/*
 * A static map from host name to InitResult, filled by registration and read by lookup.
 */
package com.cydetec.httpservice.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One HTTP setup per host name ("decorate", "Live", ...). Registering builds the host's OkHttp and
 * Retrofit builders once; every later lookup of that host gets the same builders, so a change one
 * user makes to them (base URL, converter) is seen by the others.
 */
public class HttpServiceHolder {

    private static final Map<String, CommonHttpService.InitResult> HOSTS = new ConcurrentHashMap<>();

    public static void registerHttpServiceInHost(String host, AbstractDependency dependency) {
        if (host == null || dependency == null) {
            throw new IllegalArgumentException("host and dependency must not be null");
        }
        // Registering the same host again replaces its builders; anyone already holding the old
        // ones keeps them.
        HOSTS.put(host, CommonHttpService.init(dependency));
    }

    /**
     * Returns null when the host has not been registered.
     */
    public static CommonHttpService.InitResult getHttpServiceInHost(String host) {
        // The null check matters because ConcurrentHashMap.get throws on a null key.
        return host == null ? null : HOSTS.get(host);
    }
}
