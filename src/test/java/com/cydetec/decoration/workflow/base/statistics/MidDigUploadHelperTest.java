/*
 * Sends one statistics event through MidDigUploadHelper.post and reads what arrives at a
 * MockWebServer that TestHosts.statisticsTo has made the statistics endpoint. The request must be
 * a POST whose JSON body holds a list array. Its first item carries the event id, the event name,
 * the page id and the action map. The finally block undoes the redirect and stops the server, so
 * later tests do not post here.
 */
package com.cydetec.decoration.workflow.base.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.cydetec.decoration.workflow.base.config.DigConfig2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydetec.testing.TestHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Event statistics: MidDigUploadHelper.post goes through DigServices and DigStaticManager to the
 * app's statistics endpoint (DigConfig2.getStaticsDigUri, pointed at a local server the way a
 * Robust patch would).
 */
@RunWith(RobolectricTestRunner.class)
public class MidDigUploadHelperTest {

    @Test
    public void digEventIsPostedToConfiguredEndpoint() throws Exception {
        final MockWebServer server = new MockWebServer();
        // One empty JSON reply is queued so the upload receives an answer.
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        // Runs after start(), because the server's URL is only known once it is listening.
        TestHosts.statisticsTo(server);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Map<String, Object> action = new HashMap<>();
            action.put("button", "confirm");
            // The map becomes the item's action object; only its button key is checked below.
            MidDigUploadHelper.post("10086", "click", "home_app_gongzhang", action);

            // The upload may happen off this thread, so the wait is bounded: null after 10 seconds
            // means nothing was sent, and the next assert reports it.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("no dig upload", request);
            assertEquals("POST", request.getMethod());
            JsonObject item = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject()
                    .getAsJsonArray("list").get(0).getAsJsonObject();
            assertEquals("10086", item.get("evt").getAsString());
            assertEquals("click", item.get("event").getAsString());
            assertEquals("home_app_gongzhang", item.get("pid").getAsString());
            assertEquals("confirm", item.getAsJsonObject("action").get("button").getAsString());
        } finally {
            // Clearing changeQuickRedirect removes the redirect statisticsTo installed, so later
            // tests read the unredirected endpoint.
            DigConfig2.changeQuickRedirect = null;
            server.shutdown();
        }
    }
}
