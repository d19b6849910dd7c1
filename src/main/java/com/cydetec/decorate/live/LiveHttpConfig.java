/*
 * Keeps the host's header provider in a static field and passes the debug flag to
 * LiveServiceGeneratorManager. getHeaders calls the provider again on each use, so the headers
 * reflect the host's current values rather than a copy taken at init.
 */
package com.cydetec.decorate.live;

import android.content.Context;

import com.ke.live.network.service.LiveServiceGeneratorManager;

import java.util.HashMap;

/**
 * Set-up of the old live module's HTTP: the debug flag picks the live server's test host, the
 * header provider gives the host app's headers that every live request carries.
 */
public class LiveHttpConfig {
    private static HeaderProvider sHeaderProvider;

    public interface HeaderProvider {
        HashMap<String, String> headers();
    }

    /** Hooks of the host app into the live module; none are needed by the calls this build has. */
    public interface Callback {
    }

    public static void init(Context context, boolean debug, HeaderProvider headerProvider, Callback callback) {
        sHeaderProvider = headerProvider;
        LiveServiceGeneratorManager.getInstance().setDebug(debug);
    }

    /** The host app's headers now, or null before init. */
    public static HashMap<String, String> getHeaders() {
        // The provider is read into a local once, so the null check and the call use the same
        // provider.
        HeaderProvider provider = sHeaderProvider;
        return provider == null ? null : provider.headers();
    }
}
