/*
 * Starts analytics the way the application does, opens and closes one annotated page under
 * Robolectric, and checks the batch that a local MockWebServer receives. The @Before step empties
 * the shared event table and page stack. The test then points the statistics host at the server,
 * initialises CommonSdk and then AnalyticsSdk, and drives the activity through setup, pause and
 * stop to send the app to the background. The finally block clears the static hook on DigConfig2
 * and shuts the server down.
 */
package com.cydetec.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cydetec.common.utils.CommonSdk;
import com.cydetec.decoration.workflow.base.config.DigConfig2;
import com.cydetec.decoration.workflow.base.net.HeaderInterceptor;
import com.cydetec.decoration.workflow.base.statistics.AnalyticsSdkDependencyImpl;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.ActivityStateManager;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsEventStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydetec.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Analytics as MyApplication starts it: page enter/leave and app start/stop events are stored and
 * uploaded to the app's statistics endpoint (DigConfig2.getStaticsDigUri, pointed at a local
 * server the way a Robust patch would) when the app goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPageEventsTest {

    @PageId("test_page")
    public static class PageActivity extends Activity {
    }

    /**
     * The event store and the page stack are process-wide and hold the events and pages of earlier
     * tests: the events would fill the first upload batch, a page would be named by the app's
     * start. A new install starts with both empty.
     */
    @Before
    public void emptyTheEventStore() {
        // Before the first init the store may not exist yet, so its table is cleared only when it
        // does.
        if (AnalyticsEventStore.get() != null) {
            AnalyticsEventStore.get().getWritableDatabase().delete("events", null, null);
        }
        ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(ActivityStateManager.getInstance(), "mStateStack"), "mFrames")).clear();
    }

    @Test
    public void pageEventsAreUploadedWhenAppGoesToBackground() throws Exception {
        final MockWebServer server = new MockWebServer();
        // Only one answer is queued because the test reads only the first upload.
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        TestHosts.statisticsTo(server);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // CommonSdk is initialised before AnalyticsSdk, and the supplier passed to it always
            // answers false.
            CommonSdk.init(app, () -> false);
            AnalyticsSdk.init(app, new AnalyticsSdkDependencyImpl(), new HeaderInterceptor());

            ActivityController<PageActivity> page = Robolectric.buildActivity(PageActivity.class).setup();
            // Stopping the only started activity sends the app to the background, and that is what
            // triggers the upload.
            page.pause().stop();

            // Waits up to 20 s; a null result means no upload arrived in that time.
            RecordedRequest upload = server.takeRequest(20, TimeUnit.SECONDS);
            assertNotNull("nothing uploaded", upload);
            assertEquals("/utopia.gif", upload.getPath());
            JsonObject body = JsonParser.parseString(upload.getBody().readUtf8()).getAsJsonObject();
            JsonArray list = body.getAsJsonArray("list");
            List<String> events = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JsonObject item = list.get(i).getAsJsonObject();
                // Each event is flattened to evt:status with an optional @key. For example, evt 6
                // with status 1 and key test_page gives '6:1@test_page'.
                events.add(item.get("evt").getAsString() + ":" + item.getAsJsonObject("action").get("status").getAsString()
                        + (item.has("key") ? "@" + item.get("key").getAsString() : ""));
            }
            // Evt 5 with status 1 and 0 pairs the app's start and stop, and evt 6 does the same
            // for the page's enter and leave. The app's stop must be the last event in the batch.
            assertTrue(events.toString(), events.contains("5:1"));
            assertTrue(events.toString(), events.contains("6:1@test_page"));
            assertTrue(events.toString(), events.contains("6:0@test_page"));
            assertEquals(events.toString(), "5:0", events.get(events.size() - 1));
        } finally {
            // Resetting the static hook keeps later tests in the same process from sending to this
            // shut-down server.
            DigConfig2.changeQuickRedirect = null;
            server.shutdown();
        }
    }
}
