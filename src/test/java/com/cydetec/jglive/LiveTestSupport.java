package com.cydetec.jglive;

import android.app.Application;
import android.os.Looper;

import com.cydetec.decorationworkflow.scheme.UrlSchemeHandler;
import com.cydetec.jglive.net.client.LiveHttpRegistrar;
import com.cydetec.jglive.net.client.RetrofitHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/** The live start-up as MyApplication.initLive does it, with the "Live" host on a local server. */
public final class LiveTestSupport {
    private LiveTestSupport() {
    }

    public static void startLive(Application app, MockWebServer server) throws Exception {
        LiveSdk.init3(app, false, null, new UrlSchemeHandler());
        // RetrofitHolder builds its Retrofit once per process; each test has its own server.
        Field f = RetrofitHolder.class.getDeclaredField("sRetrofit");
        f.setAccessible(true);
        f.set(null, null);
        LiveHttpRegistrar.registerLiveService(false, new ArrayList<Interceptor>(), server.url("/").toString());
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}
