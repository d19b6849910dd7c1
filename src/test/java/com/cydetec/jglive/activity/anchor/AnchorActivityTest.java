/*
 * Drives AnchorActivity end to end in Robolectric, against a MockWebServer whose dispatcher
 * answers the backend calls for room 1024. The dispatcher and the test share the published flag:
 * the publish call sets it, and every later detail answer reports it. That lets the same openRoom
 * helper yield an unpublished room first and a publishable one afterwards. The single test then
 * walks one room through publishing, starting, timing, the goods popup, ending and replay,
 * checking views and the VideoManager and LiveControllerHolder state after each step.
 */
package com.cydetec.jglive.activity.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.decorationworkflow.webview.WebSchemePresenter;
import com.cydetec.jglive.LiveTestSupport;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.anchor.view.AnchorBusinessView;
import com.cydetec.jglive.activity.anchor.view.AnchorEndView;
import com.cydetec.jglive.activity.anchor.view.AnchorVideoView;
import com.cydetec.jglive.holder.LiveControllerHolder;
import com.cydetec.jglive.popwindow.bean.Goods;
import com.cydetec.jglive.widget.refreshrecycle.refresh.PullRefreshRecycleView;
import com.cydetec.jglive.activity.base.view.childview.BaseChildView;
import com.cydetec.jglive.dialog.ExitDialog;
import com.ke.live.framework.core.video.VideoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import androidx.fragment.app.Fragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The anchor's room from a page's scheme: decorate/videolive?roomId= opens AnchorActivity, which loads
 * the room from the "Live" host; an unpublished room is published first and the room list opens;
 * opened again it previews, starts (stand-in pusher), counts the live time and ends,
 * after the exit confirmation, on the end screen; the goods popup pages from the server and the end
 * screen replays the recording.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Written on the server's dispatcher thread and read by the test thread and by later
     * dispatches, hence volatile.
     */
    private volatile boolean published;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/app/live/live-room/prepare?liveRoomId=1024")) {
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"userId\":\"u1\",\"userToken\":\"sig\","
                            + "\"appKey\":\"1400\",\"nickName\":\"主播\",\"role\":1}}");
                }
                if (path.startsWith("/app/live/live-room/detail?liveRoomId=1024")) {
                    // The detail answer embeds the current value of published, so it changes once
                    // the publish call below has been served. The products icon URL points back at
                    // this server's /icon.png, which serves the PNG built by redPng.
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"scene\":\"s\",\"isPublished\":" + published + ",\"status\":1,"
                            + "\"anchor\":{\"userId\":\"u1\"},\"config\":{\"noticeBullet\":\"欢迎来到直播间\"},"
                            + "\"permissions\":{\"statisticsInfo\":{\"display\":true,\"items\":[{\"key\":\"view\",\"value\":5},"
                            + "{\"key\":\"like\",\"value\":7}]},\"products\":{\"display\":true,\"icon\":\"" + server.url("/icon.png") + "\"}},"
                            + "\"listSchema\":\"https://m.example/live/list\",\"videoUrl\":\"http://localhost/record.mp4\"}}");
                }
                // Only a form body exactly equal to these two fields counts as a publish; any
                // other body or field order falls through to the 404 at the end. readUtf8 consumes
                // the recorded body.
                if (path.equals("/app/live/live-announcement/publish")
                        && request.getBody().readUtf8().equals("liveRoomId=1024&scene=s")) {
                    published = true;
                    return new MockResponse().setBody("{\"code\":2000,\"data\":null}");
                }
                if (path.equals("/icon.png")) {
                    return new MockResponse().setBody(new Buffer().write(redPng()));
                }
                // Page 1 holds two of the three items with isMore 1, and page 2 holds the last one
                // with isMore 0. The list reaches 3 entries only once the next page has been
                // requested as well.
                if (path.startsWith("/app/live/live-announcement/search-products?liveRoomId=1024&scene=s&currentPage=1&pageSize=20")) {
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"total\":3,\"isMore\":1,\"list\":["
                            + "{\"name\":\"瓷砖\",\"tags\":[\"a\"]},{\"name\":\"地板\",\"tags\":[]}]}}");
                }
                if (path.startsWith("/app/live/live-announcement/search-products?liveRoomId=1024&scene=s&currentPage=2")) {
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"total\":3,\"isMore\":0,\"list\":["
                            + "{\"name\":\"吊顶\",\"tags\":[]}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        LiveTestSupport.startLive(RuntimeEnvironment.getApplication(), server);
        // Camera and microphone permissions are granted before any activity is built, so checks
        // for them in the room pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a 40x40 fully red PNG. Under the native graphics mode the pixels are real, so the
     * later pixel checks on the loaded icon see actual colours.
     */
    private static byte[] redPng() {
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static <T extends BaseChildView> T child(AnchorActivity activity, Class<T> type) {
        for (BaseChildView v : activity.getChildViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** A page opens the room by its scheme; returns the room once its overlay shows. */
    private static AnchorActivity openRoom() throws Exception {
        // A bare Activity serves as the page that handles the scheme; the presenter starts the
        // next activity from it, and the shadow hands that intent back.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new WebSchemePresenter(null).handleScheme("beikejinggong://decorate/videolive?roomId=1024", page, null, null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AnchorActivity.class.getName(), next.getComponent().getClassName());
        // The intent produced by the scheme is used as it is, so any extras the presenter put on
        // it reach AnchorActivity.
        AnchorActivity activity = Robolectric.buildActivity(AnchorActivity.class, next).setup().get();
        AnchorBusinessView business = child(activity, AnchorBusinessView.class);
        LiveTestSupport.await(() -> business.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void schemeOpensRoomThatPublishesStartsTimesAndEnds() throws Exception {
        // not yet published: 发布直播 publishes the announcement and opens the room list
        AnchorActivity unpublished = openRoom();
        TextView publish = child(unpublished, AnchorBusinessView.class).findViewById(R.id.tv_open);
        assertEquals(unpublished.getString(R.string.publish_live), publish.getText().toString());
        publish.performClick();
        // A one-element array lets the lambda store the started intent. getNextStartedActivity
        // removes an intent from the queue, so the intent is kept here rather than read twice.
        Intent[] roomList = new Intent[1];
        LiveTestSupport.await(() -> (roomList[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(published);
        // The extra equals the detail's listSchema.
        assertEquals("https://m.example/live/list", roomList[0].getStringExtra("url"));

        // opened again: the goods icon is cut to a circle
        final AnchorActivity activity = openRoom();
        final AnchorBusinessView business = child(activity, AnchorBusinessView.class);
        ImageView goodsIcon = business.findViewById(R.id.img_business);
        LiveTestSupport.await(() -> goodsIcon.getDrawable() instanceof BitmapDrawable);
        Bitmap icon = ((BitmapDrawable) goodsIcon.getDrawable()).getBitmap();
        // The centre keeps the red of the served PNG while the corner (0,0) is fully transparent,
        // which is what a circular crop of a square icon leaves.
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
        TextView open = business.findViewById(R.id.tv_open);
        assertEquals(activity.getString(R.string.start_live), open.getText().toString());

        open.performClick();
        // Runs the work the click posted, so the pusher state and the time group are updated
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VideoManager.getInstance().isPushing());
        assertEquals(View.VISIBLE, business.findViewById(R.id.ll_time_group).getVisibility());
        assertEquals(View.GONE, open.getVisibility());
        // Advancing the main looper's clock by 3 s runs the timer's delayed work; 3 s elapsed
        // reads as 00:00:03 in hours, minutes and seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", ((TextView) business.findViewById(R.id.tv_time)).getText().toString());

        // goods popup: first page from the server, the footer asks for the next one
        business.findViewById(R.id.img_business).performClick();
        View goods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final PullRefreshRecycleView list = goods.findViewById(R.id.list);
        // Index 1 is the second item of page 1; the count of 3 is reached only after page 2 has
        // arrived.
        LiveTestSupport.await(() -> list.getAdapter().getData().size() == 3);
        assertEquals("地板", ((Goods) list.getAdapter().getData().get(1)).name);
        assertEquals(View.GONE, goods.findViewById(R.id.error).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        business.findViewById(R.id.img_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing a DialogFragment is committed asynchronously, so the fragments are searched only
        // after idling; the last ExitDialog found is the one used.
        ExitDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExitDialog) {
                dialog = (ExitDialog) f;
            }
        }
        dialog.getDialog().findViewById(R.id.tv_end_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Ending stops the push and swaps the business overlay for the end screen. The end
        // screen's counts come from the detail's statisticsInfo items: view 5 and like 7.
        assertFalse(VideoManager.getInstance().isPushing());
        AnchorEndView end = child(activity, AnchorEndView.class);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals(View.GONE, business.getVisibility());
        assertEquals("5", ((TextView) end.findViewById(R.id.tv_person_num)).getText().toString());
        assertEquals("7", ((TextView) end.findViewById(R.id.tv_person_like)).getText().toString());

        // replay of the recording: the video view takes over, the stand-in player says it cannot play
        end.findViewById(R.id.tv_play_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AnchorVideoView video = child(activity, AnchorVideoView.class);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.INVISIBLE, end.getVisibility());
        // The VOD controller was given the detail's videoUrl.
        assertEquals("http://localhost/record.mp4",
                LiveControllerHolder.getInstance().getVodPlayerController().getUrl());
        assertFalse(LiveControllerHolder.getInstance().getVodPlayerController().isPlaying());
    }
}
