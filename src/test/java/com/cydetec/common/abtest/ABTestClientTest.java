package com.cydetec.common.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cydetec.decoration.workflow.base.config.AppContext;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.statistics.AbTestConfigImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A/B flags: fetched once, served from the cache while valid, refreshed when expired. */
@RunWith(RobolectricTestRunner.class)
public class ABTestClientTest {

    @Test
    public void flagsAreCachedAndRefreshedWhenExpired() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"flags\":{\"ab-test-exp-604\":\"a\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"flags\":{\"ab-test-exp-604\":\"b\"}}"));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppContext appContext = new AppContext();
            appContext.setContext(app);
            AppHolder.setContextProvider(appContext);
            final List<Map<String, String>> ready = new ArrayList<>();
            ABTestClient.init(app, new AbTestConfigImpl(), ready::add, server.url("/").toString());

            assertTrue(ABTestClient.getABTestFlags().isEmpty());
            waitFor(ready, 1);
            assertEquals("a", ABTestClient.getABTestFlags().get("ab-test-exp-604"));
            assertEquals(1, server.getRequestCount());
            assertTrue(server.takeRequest().getPath().startsWith("/sample/v2/flags?"));

            app.getSharedPreferences("abtest_preferences", Context.MODE_PRIVATE).edit()
                    .putLong("expire", System.currentTimeMillis() - 1).commit();
            assertEquals("a", ABTestClient.getABTestFlags().get("ab-test-exp-604"));
            waitFor(ready, 2);
            assertEquals(2, server.getRequestCount());
            assertEquals("b", ABTestClient.getABTestFlags().get("ab-test-exp-604"));
        } finally {
            server.shutdown();
        }
    }

    private static void waitFor(List<?> callbacks, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (callbacks.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, callbacks.size());
    }
}
