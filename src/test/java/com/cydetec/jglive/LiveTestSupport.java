/*
 * Starts the live module against a MockWebServer for Robolectric tests, and drives the main looper
 * until asynchronous HTTP results arrive. startLive drops the cached Retrofit and registers the
 * server's base URL, so it must run after the server has started and before any live activity is
 * built. openAudienceRoom chains these steps. It installs a dispatcher that answers room 2048's
 * prepare and detail calls, starts the server, builds AudienceActivity and waits for its business
 * overlay. Every other request goes to the caller's dispatcher.
 */
package com.cydetec.jglive;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cydetec.jglive.activity.audience.AudienceActivity;
import com.cydetec.jglive.activity.audience.view.AudienceBusinessView;
import com.cydetec.jglive.activity.base.view.childview.BaseChildView;
import com.cydetec.jglive.net.client.LiveHttpRegistrar;
import com.cydetec.jglive.net.client.RetrofitHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The live start-up as MyApplication.initLive does it, with the "Live" host on a local server. */
public final class LiveTestSupport {
    private LiveTestSupport() {
    }

    public static void startLive(Application app, MockWebServer server) throws Exception {
        // RetrofitHolder builds its Retrofit once per process; each test has its own server.
        Field f = RetrofitHolder.class.getDeclaredField("sRetrofit");
        f.setAccessible(true);
        f.set(null, null);
        // server.url("/") yields the base URL with a trailing slash, which Retrofit requires of a
        // base URL.
        LiveHttpRegistrar.registerLiveService(false, new ArrayList<Interceptor>(), server.url("/").toString());
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1500 rounds with a 10 ms sleep each give the condition at least 15 s before the
        // test fails. Each round first runs the main-looper tasks that callbacks from OkHttp's
        // threads have posted.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * A live audience room 2048 (status 2, anchor u1, scene s) served from the server; other
     * requests go to {@code more}. Returns the room once its overlay shows.
     */
    public static ActivityController<AudienceActivity> openAudienceRoom(Application app, MockWebServer server,
                                                                       final Dispatcher more) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                // Paths include the query string, so the prefix match still accepts extra
                // parameters after the room id.
                if (path.startsWith("/app/live/live-room/prepare?liveRoomId=2048")) {
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"userId\":\"v1\",\"role\":2,\"nickName\":\"观众\"}}");
                }
                if (path.startsWith("/app/live/live-room/detail?liveRoomId=2048")) {
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"scene\":\"s\",\"status\":2,"
                            + "\"anchor\":{\"userId\":\"u1\",\"title\":\"王工\"}}}");
                }
                return more.dispatch(request);
            }
        });
        // The server is started here, so callers pass one that has not yet started, and they shut
        // it down themselves.
        server.start();
        startLive(app, server);
        Intent intent = new Intent(app, AudienceActivity.class).putExtra("roomId", "2048");
        ActivityController<AudienceActivity> room = Robolectric.buildActivity(AudienceActivity.class, intent).setup();
        final View business = child(room.get(), AudienceBusinessView.class);
        await(() -> business.getVisibility() == View.VISIBLE);
        return room;
    }

    public static <T extends BaseChildView> T child(AudienceActivity activity, Class<T> type) {
        // Returns the first child view of the requested type; the AssertionError names the missing
        // type.
        for (Object v : activity.getChildViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }
}
