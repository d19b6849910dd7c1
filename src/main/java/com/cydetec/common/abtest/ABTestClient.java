package com.cydetec.common.abtest;

import android.content.Context;
import android.util.Log;

import com.cydetec.common.abtest.internal.AbTestFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public final class ABTestClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile boolean initialized = false;

    /**
     * Starts the client: the fetcher keeps the context, config and callback and talks to the
     * flag server at baseUrl. From then on getABTestFlags refreshes expired flags.
     */
    public static void init(Context context, AbTestConfig config, FlagsCallback callback, String baseUrl) {
        AbTestFetcher.init(context, config, callback, baseUrl);
        initialized = true;
    }

    /**
     * Before initialization this falls back to the cached flags. That path never starts a fetch
     * and returns an empty map once the cache has expired.
     */
    public static Map<String, String> getABTestFlags() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3345, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        if (initialized) {
            return AbTestFetcher.getFlags();
        } else {
            Log.e("ABTestApiClient", "getABTestFlags>> not init yet, use cached flags");
            return AbTestFetcher.getCachedFlags();
        }
    }
}
