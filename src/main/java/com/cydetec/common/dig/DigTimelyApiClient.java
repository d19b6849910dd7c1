/*
 * A dig client with no behaviour of its own: every batch goes straight to the shared upload queue.
 */
package com.cydetec.common.dig;

import java.util.List;

import okhttp3.Interceptor;

/**
 * Sends each batch at once to the configured collector.
 */
public class DigTimelyApiClient extends DigApiClient {

    public DigTimelyApiClient(List<Interceptor> interceptors, DigConfig config) {
        super(interceptors, config);
    }
}
