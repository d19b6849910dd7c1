/*
 * Wraps OkHttp's logging interceptor. Its logger writes each line with Log.d, and the wrapped
 * level starts at NONE. setLevel maps this enum onto OkHttp's by name.
 */
package com.cydetec.httpservice.interceptor;

import android.util.Log;

import com.cydetec.httpservice.HttpService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs requests and responses to logcat under HttpService.getHttpTAG(), while HttpService.loggable()
 * is on. The level says how much: NONE, BASIC (request and status lines), HEADERS, or BODY.
 */
public final class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final okhttp3.logging.HttpLoggingInterceptor delegate;

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        return new HttpLoggingInterceptor();
    }

    private HttpLoggingInterceptor() {
        delegate = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(HttpService.getHttpTAG(), message);
            }
        });
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        // valueOf(level.name()) relies on the two enums having the same constant names; BODY here
        // becomes OkHttp's BODY.
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        // Returns this so the level can be set in the same expression that creates the
        // interceptor.
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Checked on every request, so turning logging off takes effect at once and skips the
        // wrapped interceptor entirely.
        if (!HttpService.loggable()) {
            return chain.proceed(chain.request());
        }
        return delegate.intercept(chain);
    }
}
