/*
 * A test helper that starts a MockWebServer and stores its URL as the public server setting. The
 * IM and push clients then call it and get fixed JSON for the time, conversation list, message
 * list and send routes. Each request is logged as its path plus body; received and awaitConvStored
 * poll that log, while await keeps the main looper running. shownTexts measures and lays out a
 * view tree and collects its visible texts. close shuts the IM down first and the server after it.
 */
package com.cydetec.sdk.chatui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.net.serverselect.SP;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.param.IMParam;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server named by the app's server setting, answering the IM's and the push server's
 * calls with one conversation (11, "Foreman Li", 2 unread) and its messages; records each request
 * as "path body".
 */
public class ChatTestServer implements AutoCloseable {
    public final MockWebServer server = new MockWebServer();
    /**
     * Each entry is the path without its query, a space, and the request body; entries are added
     * from the server's dispatcher thread.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Bodies keyed by path that override the built-in answers; a test can add to it while the
     * server runs, hence the concurrent map.
     */
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final Application app;

    public ChatTestServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is dropped so that both routing and the recorded entries match
                // on the path alone.
                String path = request.getPath().split("\\?")[0];
                requests.add(path + " " + request.getBody().readUtf8());
                return answer(path);
            }
        });
        server.start();
        SP.getPublic().put(SP.server, server.url("/").toString());
    }

    /**
     * Wraps data in the envelope the client reads: errno 0, an empty error, then the data.
     */
    private static String ok(String data) {
        return "{\"errno\":0,\"error\":\"\",\"data\":" + data + "}";
    }

    private MockResponse answer(String path) {
        if (answers.containsKey(path)) {
            return new MockResponse().setBody(answers.get(path));
        }
        // Send times are taken from now, so message 4 is two seconds old and message 5 one second
        // old, and 5 is the conversation's latest.
        long now = System.currentTimeMillis();
        switch (path) {
            case "/config/time":
                return new MockResponse().setBody(ok("{\"timestamp\":" + now + "}"));
            case "/conv/list":
                return new MockResponse().setBody(ok("{\"list\":[{\"conv_id\":11,\"conv_type\":1,\"name\":\"Foreman Li\",\"unread_count\":2,"
                        + "\"members\":[{\"ucid\":\"me\",\"name\":\"Me\"},{\"ucid\":\"u2\",\"name\":\"Li\"}],"
                        + "\"latest_msg\":{\"conv_id\":11,\"msg_id\":5,\"from_ucid\":\"u2\",\"msg_type\":1,\"msg_payload\":\"tiles arrived\",\"send_time\":" + (now - 1000) + "}}]}"));
            case "/msg/list":
                return new MockResponse().setBody(ok("{\"list\":[{\"conv_id\":11,\"conv_type\":1,\"msg_id\":4,\"from_ucid\":\"u2\",\"msg_type\":1,"
                        + "\"msg_payload\":\"are you on site?\",\"send_time\":" + (now - 2000) + "},"
                        + "{\"conv_id\":11,\"conv_type\":1,\"msg_id\":5,\"from_ucid\":\"u2\",\"msg_type\":1,\"msg_payload\":\"tiles arrived\",\"send_time\":" + (now - 1000) + "}]}"));
            case "/msg/send":
                return new MockResponse().setBody(ok("{\"conv_id\":11,\"msg_id\":77,\"send_time\":" + now + "}"));
            // Any other path gets a successful empty data object, so calls the tests don't script
            // still succeed.
            default:
                return new MockResponse().setBody(ok("{}"));
        }
    }

    public static IMParam param(String ucid) {
        // The token is built from the ucid, so 'me' gives 'token-me'; the other arguments are
        // fixed test strings.
        return new IMParam(ucid, true, IMParam.SERVER_ENV_TEST, "token-" + ucid, "app", "secret", "ua", "device");
    }

    /**
     * Waits until the IM's conversation sync fetched and stored conversation 11.
     */
    public void awaitConvStored() throws InterruptedException {
        // The request is checked first, then the stored row; a RuntimeException from the lookup
        // counts as not stored yet, and polling goes on.
        await(() -> received("/conv/list"));
        await(() -> {
            try {
                return DBManager.getInstance().getDaoSession().getConvDao().load(11L) != null;
            } catch (RuntimeException e) {
                return false;
            }
        });
    }

    public boolean received(String prefix) {
        for (String r : requests) {
            if (r.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static void await(BooleanSupplier cond) throws InterruptedException {
        // Polls every 10 ms for up to 10 s and idles the main looper on each round so posted
        // callbacks run; running out of time fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after success runs any work posted by the last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays the view tree out on a phone-sized screen and returns every text it shows.
     */
    public static List<String> shownTexts(View root) {
        // Exact 1080x1920 specs give every view a definite size before the texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that isn't visible ends the descent, so none of its children are collected
        // either.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the order is depth-first, with a parent before its children.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Override
    public void close() throws Exception {
        // The IM is closed while the server is still answering.
        IM.getInstance().close();
        server.shutdown();
    }
}
