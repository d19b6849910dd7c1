/*
 * Hosts subclass it; CommonHttpService.init reads each method once, when the host registers.
 */
package com.cydetec.httpservice.common;

import java.util.List;

import okhttp3.Interceptor;

import retrofit2.CallAdapter;

/**
 * What a host gives the HTTP service when it registers (HttpServiceHolder.registerHttpServiceInHost):
 * its interceptors, its call adapter factories, and whether requests are logged.
 */
public abstract class AbstractDependency {

    /**
     * May be null or hold null entries; init skips both.
     */
    public abstract List<Interceptor> interceptors();

    public abstract List<CallAdapter.Factory> callAdapterFactories();

    public abstract boolean loggable();
}
