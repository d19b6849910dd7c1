/*
 * Robolectric tests of AudienceActivity against a MockWebServer. Every prepare call gets the same
 * viewer, and room 4096's detail carries only a videoUrl and no anchor. Any other request,
 * including room 2048's detail, gets a detail with an anchor. Each test builds the activity from
 * an intent with a roomId extra and waits for the business overlay. It then sends a stop-live
 * message through MessageManager under that same room id and checks the views the room switches
 * to. setUp calls startLive after server.start so the activity's requests reach this server.
 */
package com.cydetec.jglive.activity.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cydetec.jglive.LiveTestSupport;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.audience.view.AudienceBusinessView;
import com.cydetec.jglive.activity.audience.view.AudienceEndView;
import com.cydetec.jglive.activity.audience.view.AudienceVideoView;
import com.cydetec.jglive.activity.base.view.childview.BaseChildView;
import com.cydetec.jglive.holder.LiveControllerHolder;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The audience's room opens for a room of the "Live" host, shows its overlay, pulls the stream
 * (the stand-in player has none) and turns to the end screen when the room's live stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AudienceActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matched without a room id, so both tests' rooms get this prepare answer.
                if (request.getPath().startsWith("/app/live/live-room/prepare")) {
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"userId\":\"v1\",\"role\":2,\"nickName\":\"观众\"}}");
                }
                if (request.getPath().startsWith("/app/live/live-room/detail?liveRoomId=4096")) {
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"scene\":\"s\",\"status\":2,"
                            + "\"videoUrl\":\"http://localhost/record.mp4\"}}");
                }
                // This is the fallback for every other path. Because it is not a 404, room 2048's
                // detail and any further call the room makes receive this anchored detail.
                return new MockResponse().setBody("{\"code\":2000,\"data\":{\"scene\":\"s\",\"status\":2,"
                        + "\"anchor\":{\"userId\":\"u1\",\"title\":\"王工\"}}}");
            }
        });
        server.start();
        LiveTestSupport.startLive(RuntimeEnvironment.getApplication(), server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static <T extends BaseChildView> T child(AudienceActivity activity, Class<T> type) {
        for (Object v : activity.getChildViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void roomOpensPullsAndEnds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudienceActivity.class).putExtra("roomId", "2048");
        final AudienceActivity activity = Robolectric.buildActivity(AudienceActivity.class, intent).setup().get();
        final AudienceBusinessView business = child(activity, AudienceBusinessView.class);
        LiveTestSupport.await(() -> business.getVisibility() == View.VISIBLE);
        // Checked after the overlay shows, by which time the detail answer has been applied to the
        // room.
        assertTrue(LiveControllerHolder.getInstance().getLivePlayerController().isStarted());

        // The stop is dispatched under the same id as the roomId extra. The ReceiveMessage, a
        // stopLive ControlContent and a LiveStopInfo are passed as bare instances, with no fields
        // set.
        MessageManager.getInstance().dispatch("2048", new MessageManager.Delivery() {
            @Override
            public void deliver(OnMessageListener listener) {
                listener.onMsgStopLive(new ReceiveMessage(), new Message.ControlContent("stopLive", null), new LiveStopInfo());
            }
        });
        // Runs whatever the stop handling posted to the main thread before the end view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, child(activity, AudienceEndView.class).getVisibility());
    }

    @Test
    public void replayPlaysForRoomWithoutAnchor() throws Exception {
        // Room 4096's detail has no anchor, yet the room still shows its overlay and, after the
        // stop, an end screen whose replay button works.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudienceActivity.class).putExtra("roomId", "4096");
        final AudienceActivity activity = Robolectric.buildActivity(AudienceActivity.class, intent).setup().get();
        final AudienceBusinessView business = child(activity, AudienceBusinessView.class);
        LiveTestSupport.await(() -> business.getVisibility() == View.VISIBLE);
        MessageManager.getInstance().dispatch("4096", new MessageManager.Delivery() {
            @Override
            public void deliver(OnMessageListener listener) {
                listener.onMsgStopLive(new ReceiveMessage(), new Message.ControlContent("stopLive", null), new LiveStopInfo());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // The replay button brings up the video view and hands the detail's videoUrl to the VOD
        // controller.
        child(activity, AudienceEndView.class).findViewById(R.id.tv_play_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, child(activity, AudienceVideoView.class).getVisibility());
        assertEquals("http://localhost/record.mp4",
                LiveControllerHolder.getInstance().getVodPlayerController().getUrl());
    }
}
