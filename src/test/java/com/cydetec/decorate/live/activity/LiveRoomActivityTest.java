/*
 * Walks the older live room through its real screens against one MockWebServer, using
 * ScreensSupport to route the app and live services to it. The dispatcher answers the token,
 * config, message poll, send and count calls by path prefix. It records send bodies and serves the
 * message list from a field that a test can set first. Most tests enter through the developer page
 * and the form as anchor u1 in room 1001. The mute test instead starts the room directly with
 * extras. Checks wait with ScreensSupport.runUntil, because the answers arrive off the main
 * thread.
 */
package com.cydetec.decorate.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydetec.decorate.live.R;
import com.cydetec.decorate.live.videolayout.FloatTRTCVideoLayoutManager;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.test.InnerTestActivity;
import com.cydetec.router2.Router;
import com.ke.live.network.service.LiveServiceGeneratorManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The older live room as the developer page reaches it: its live entry → the test form → the room,
 * which joins on a local live server (token, then configuration), goes live as the anchor and shows
 * the counts the app server gives; then a chat message sent through the input dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Send bodies are added on the server thread and read on the test thread.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private Application app;
    /**
     * Set by a test before the room starts; the dispatcher reads it on the server thread, which is
     * why it is volatile.
     */
    private volatile String messages = "";

    @Before
    public void setUp() throws Exception {
        app = ScreensSupport.init();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The roomId and userId in this query must match what enterAsAnchor types into the
                // form.
                if (path.startsWith("/live/room/token?roomId=1001&userId=u1")) {
                    return json("{\"errno\":0,\"data\":{\"userId\":\"u1\",\"userSig\":\"sig\",\"sdkAppId\":1400}}");
                }
                if (path.startsWith("/live/room/config?roomId=1001&userId=u1")) {
                    // liveBeginTime is set 60.5 s before the answer, so the room's timer shows
                    // just over one minute.
                    return json("{\"errno\":0,\"data\":{\"roomId\":1001,\"liveInfo\":{\"liveBeginTime\":"
                            + (System.currentTimeMillis() - 60_500) + "}}}");
                }
                if (path.startsWith("/live/im/messages?roomId=1001")) {
                    // The messages string is spliced into a JSON array as is, so it must already
                    // be comma-joined JSON objects; empty gives [].
                    return json("{\"errno\":0,\"data\":[" + messages + "]}");
                }
                if (path.startsWith("/live/im/send")) {
                    // The body is recorded for the chat test to check its roomId and userId
                    // fields.
                    sent.add(request.getBody().readUtf8());
                    return json("{\"errno\":0,\"data\":{\"msgId\":7}}");
                }
                // The first count is asked at once, before the room token names the user.
                if (path.startsWith("/app/live/room/count-data?roomId=1001&") && path.endsWith("userPermission=1")) {
                    // This server answers the count call with code 2000 rather than errno.
                    return json("{\"code\":2000,\"data\":{\"order_num\":3,\"coupon_num\":4,\"userLikeCount\":5,\"onLiveUserCount\":12}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ScreensSupport.useServer(server);
        // The live services keep their base URL in a singleton; pointing it here sends token,
        // config and message calls to this server.
        LiveServiceGeneratorManager.getInstance().setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // The base URL is cleared so later tests do not reach a shut-down server.
        LiveServiceGeneratorManager.getInstance().setBaseUrl(null);
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private LiveRoomActivity enterAsAnchor() throws Exception {
        // The camera is granted up front so the anchor path can start the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // navigate returning true means the router resolved the developer page; its intent is then
        // taken from ScreensSupport.nextStarted.
        assertTrue(Router.create("beikejinggong://decorate/inner/test").navigate(app));
        InnerTestActivity page = Robolectric.buildActivity(InnerTestActivity.class, ScreensSupport.nextStarted()).setup().get();
        page.findViewById(ScreensSupport.id("test_enter_live")).performClick();
        Intent form = ScreensSupport.nextStarted();
        assertEquals(SampleActivity.class.getName(), ScreensSupport.className(form));

        // rb_zhubo selects the anchor role. The user and room values here are the ones the
        // dispatcher matches.
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class, form).setup().get();
        ((RadioButton) sample.findViewById(R.id.rb_zhubo)).setChecked(true);
        ((EditText) sample.findViewById(R.id.et_userid)).setText("u1");
        ((EditText) sample.findViewById(R.id.et_roomid)).setText("1001");
        sample.findViewById(R.id.btn_enter).performClick();
        Intent room = ScreensSupport.nextStarted();
        assertEquals(LiveRoomActivity.class.getName(), ScreensSupport.className(room));
        // The room is built from the form's intent, so its extras are exactly what the form put
        // in.
        return Robolectric.buildActivity(LiveRoomActivity.class, room).setup().get();
    }

    @Test
    public void directEntryWithoutARoomNumberAsksForOne() {
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class).setup().get();
        sample.findViewById(R.id.btn_enter_direct).performClick();
        // Direct entry with an empty room field stops at this toast.
        assertEquals("请填写房间号(6~8 位数字)", ShadowToast.getTextOfLatestToast());
        // null means no activity was started.
        assertNull(ScreensSupport.nextStarted());
    }

    @Test
    public void anchorJoinsGoesLiveAndShowsTheCounts() throws Exception {
        LiveRoomActivity room = enterAsAnchor();
        // The counts and the room configuration (role, live state) answer separately.
        final TextView viewers = room.findViewById(R.id.tv_now_look);
        final TextView role = room.findViewById(R.id.tv_host);
        // Counts and configuration arrive in separate answers, so the wait covers both: 12 from
        // onLiveUserCount and any role text.
        assertTrue(ScreensSupport.runUntil(() -> "12".contentEquals(viewers.getText()) && role.getText().length() > 0));
        // order_num 3, coupon_num 4 and userLikeCount 5 land in tv_jd, tv_lq and tv_praise.
        assertEquals("3", ((TextView) room.findViewById(R.id.tv_jd)).getText().toString());
        assertEquals("4", ((TextView) room.findViewById(R.id.tv_lq)).getText().toString());
        assertEquals("5", ((TextView) room.findViewById(R.id.tv_praise)).getText().toString());

        assertEquals(room.getString(R.string.host), role.getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.liveing_wrap).getVisibility());
        // The begin-live button is hidden once the room is live.
        assertEquals(View.INVISIBLE, room.findViewById(R.id.tv_begin_live).getVisibility());
        // The live timer counts from the server's begin time (60.5 s ago when it answered).
        assertTrue(((TextView) room.findViewById(R.id.time)).getText().toString().startsWith("00:01:0"));
        // The anchor's camera has its tile.
        FloatTRTCVideoLayoutManager.LayoutEntity tile =
                ((FloatTRTCVideoLayoutManager) room.findViewById(R.id.float_live_video_view_layout)).findEntity("u1", 0);
        // findEntity looks up the tile by user id u1 and the second argument 0.
        assertEquals(View.VISIBLE, tile.videoLayout.getVisibility());
    }

    @Test
    public void chatSentThroughTheInputDialogShowsItsRow() throws Exception {
        LiveRoomActivity room = enterAsAnchor();
        // Waiting until the room is live first keeps the send from racing the join.
        assertTrue(ScreensSupport.runUntil(() -> room.findViewById(R.id.tv_begin_live).getVisibility() == View.INVISIBLE));

        room.findViewById(R.id.tv_send_message).performClick();
        // Gives the dialog time to show before ShadowDialog returns it.
        ScreensSupport.run(50);
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("你好");
        input.findViewById(R.id.tv_send).performClick();

        // One body means exactly one send request reached the server.
        assertTrue(ScreensSupport.runUntil(() -> sent.size() == 1));
        assertTrue(sent.get(0), sent.get(0).contains("roomId=1001") && sent.get(0).contains("userId=u1"));
        RecyclerView list = room.findViewById(R.id.im_msg_recycler_view);
        ScreensSupport.run(50);
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out; 780 by 600 is
        // enough for one row.
        list.measure(View.MeasureSpec.makeMeasureSpec(780, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 780, 600);
        TextView row = list.getChildAt(0).findViewById(R.id.tv_msg);
        // The row joins the visitor label, the sender id and the text with one space.
        assertEquals(room.getString(R.string.visitor) + "u1 你好", row.getText().toString());
    }

    @Test
    public void forbiddenWordsForThisUserMuteAndForOthersDoNot() throws Exception {
        // Two control messages are served at once. The first mutes u1, this user, with forbid 1.
        // The second, with forbid 5 and u9's id, only shows its text.
        messages = forbid(1, 0, "[\"u1\"]", "你已被禁言") + "," + forbid(2, 5, "[\"u9\"]", "u9已解除禁言");
        // Starting the room directly with extras skips the developer page and form. The roomConfig
        // extra supplies the room and user.
        Intent intent = new Intent(app, LiveRoomActivity.class).putExtra("roomId", 1001).putExtra("userId", "u1")
                .putExtra("userPermission", 1).putExtra("roomConfig", "{\"roomId\":1001,\"userId\":\"u1\"}");
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();

        // Waiting for the second message's toast shows that the poll has been handled.
        assertTrue(ScreensSupport.runUntil(() -> "u9已解除禁言".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The stream presenter is private; reflection reads its mic state.
        java.lang.reflect.Field f = LiveRoomActivity.class.getDeclaredField("mStreamPresenter");
        f.setAccessible(true);
        // false means this user's mic was turned off by the forbid message naming u1.
        assertEquals(false, ((com.cydetec.decorate.live.presenter.impl.StreamPresenter) f.get(room)).isMicEnabled());
    }

    /**
     * Builds one admin control message with command forbid_words. The text is inserted unescaped,
     * so it must not contain quotes or backslashes, and userIds must already be a JSON array.
     */
    private static String forbid(int msgId, int code, String userIds, String text) {
        return "{\"msgId\":" + msgId + ",\"fromUserId\":\"admin\",\"payload\":[{\"msgType\":\"control\",\"content\":"
                + "{\"command\":\"forbid_words\",\"text\":\"" + text + "\",\"data\":{\"forbid\":" + code
                + ",\"userIds\":" + userIds + "}}}]}";
    }
}
