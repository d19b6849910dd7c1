package com.cydetec.decorationworkflow.ezvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.ezplaybacklist.EZPlayBackListActivity;
import com.cydetec.router2.Router;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZStandIn;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The site-camera screen as the web page's scheme reaches it (route decorate/construction/video),
 * against the EZVIZ SDK stand-in with a stand-in device, and the app's server pointed at a local
 * server for the owner badge and the playback query.
 */
@RunWith(RobolectricTestRunner.class)
public class EZPlayerActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server and request log.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * volatile because the MockWebServer dispatcher thread reads it while the test thread changes
     * it.
     */
    private volatile boolean ownerOnline = true;
    private Application app;
    /**
     * Set by openAndShow, which every test calls, and torn down in tearDown.
     */
    private ActivityController<EZPlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = ScreensSupport.init();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/foreman/construction/camera/status")) {
                    // The boolean is written straight into the JSON, as true or false, so the
                    // badge can be switched mid-test.
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"isOnline\":" + ownerOnline + "}}");
                }
                if (request.getPath().startsWith("/api/camera/get-camera-lookback")) {
                    // The answer has three entries: two time ranges and one with a date only. The
                    // playback list test expects three rows from it.
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"hasSeeBack\":true,\"dateDurationList\":"
                            + "[\"2024-05-01 08:00:00~2024-05-01 09:30:00\",\"2024-05-01 14:00:00~2024-05-01 14:20:00\",\"2024-05-02\"]}}");
                }
                // Any other path gets a 404 with no body.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The server is started first so its URL exists when the app's setting is written.
        ScreensSupport.useServer(server);
        // The device-info task runs at once, so its answer is on the main looper after setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        // ends the owner-status polling
        controller.pause().stop().destroy();
        // Removes the devices registered by this test, so the next test starts with none.
        EZStandIn.clear();
        server.shutdown();
    }

    private static void addCamera(String serial) {
        EZDeviceInfo device = new EZDeviceInfo();
        device.setDeviceSerial(serial);
        device.setStatus(1);
        device.setSupportPTZ(true);
        device.setSupportTalk(EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex);
        EZCameraInfo camera = new EZCameraInfo();
        camera.setDeviceSerial(serial);
        camera.setCameraNo(1);
        device.setCameraInfoList(Collections.singletonList(camera));
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        EZStandIn.addDevice(device, frame);
    }

    /** Opens the screen through its route, then the surface appears. */
    private EZPlayerActivity openAndShow(String serial) throws Exception {
        // navigate returns true when the route resolves. Because the application is the context,
        // the started intent is recorded on the application and read back by nextStarted.
        assertTrue(Router.create("beikejinggong://decorate/construction/video")
                .with("accessToken", "at-1").with("deviceSerial", serial).with("cameraNo", 1)
                .with("projectOrderId", "P100").navigate(app));
        Intent intent = ScreensSupport.nextStarted();
        assertEquals(EZPlayerActivity.class.getName(), ScreensSupport.className(intent));
        // Built from the routed intent, so the route's extras reach the activity.
        controller = Robolectric.buildActivity(EZPlayerActivity.class, intent).setup();
        EZPlayerActivity activity = controller.get();
        // Gives the main looper time for the device-info answer posted by the inline task.
        ScreensSupport.run(20);
        SurfaceView surface = activity.findViewById(R.id.video_realplay_surfaceview);
        // Robolectric never creates the surface itself. Calling every registered callback's
        // surfaceCreated is what lets the activity start playing.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        ScreensSupport.run(20);
        return activity;
    }

    /** Runs the main looper until the condition holds, at most 12 s (the badge polls every 5 s). */
    private static boolean waitUpTo(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The limit is wall-clock time, so the loop ends after 12 s however little looper time
        // each pass adds.
        long end = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            ScreensSupport.run(40);
        }
        return false;
    }

    private static void touch(View view, int action) {
        // The event is at (0,0) with down and event times 0. Only the action matters to the views
        // touched here.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void playsStandInCameraAndControlsReachIt() throws Exception {
        addCamera("D100");
        EZPlayerActivity activity = openAndShow("D100");

        // play success: the loading cover goes, the controls come on
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.video_loading_layout).getVisibility());
        View up = activity.findViewById(R.id.video_control_top_btn);
        assertTrue(up.isEnabled());

        // A press and release are expected to send a start and then a stop command for the up
        // direction.
        touch(up, MotionEvent.ACTION_DOWN);
        touch(up, MotionEvent.ACTION_UP);
        assertTrue(waitUpTo(() -> EZStandIn.getPtzLog("D100").size() == 2));
        assertEquals(Arrays.asList("EZPTZCommandUp/EZPTZActionSTART", "EZPTZCommandUp/EZPTZActionSTOP"),
                EZStandIn.getPtzLog("D100"));

        // External storage is marked mounted, and StatFs is registered with 100000 blocks, 50000
        // of them free and available, so the screenshot has storage to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        activity.findViewById(R.id.video_screencut).performClick();
        // String.valueOf turns a missing toast into "null", so the check is false rather than
        // throwing. The toast text is a fixed prefix followed by the saved path.
        assertTrue(waitUpTo(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("截图已存至")));
        // Everything after the prefix is the screenshot's file path. The file must exist and be
        // non-empty.
        File shot = new File(ShadowToast.getTextOfLatestToast().substring("截图已存至".length()));
        assertTrue(shot.length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_capture_layout).getVisibility());
    }

    @Test
    public void playFailureShowsTheMessageOfItsCode() throws Exception {
        EZPlayerActivity activity = openAndShow("NO-SUCH-DEVICE");

        assertEquals("设备不在线", ((TextView) activity.findViewById(R.id.video_loading_tip_tv)).getText().toString());
        // After a failed start the direction controls stay disabled.
        assertTrue(!activity.findViewById(R.id.video_control_top_btn).isEnabled());
    }

    @Test
    public void ownerBadgeFollowsServer() throws Exception {
        EZPlayerActivity activity = openAndShow("NO-SUCH-DEVICE");
        View badge = activity.findViewById(R.id.video_owner_online_layout);

        // Waits until the badge is visible and laid out with a non-zero size.
        assertTrue(waitUpTo(() -> badge.getVisibility() == View.VISIBLE && badge.getHeight() > 0 && badge.getWidth() > 0));
        // The first recorded request must be the status poll, carrying the projectOrderId passed
        // on the route.
        RecordedRequest request = server.takeRequest();
        assertEquals("/foreman/construction/camera/status?projectOrderId=P100", request.getPath());

        // From the next poll on, the server reports the owner offline and the badge must go.
        ownerOnline = false;
        assertTrue(waitUpTo(() -> badge.getVisibility() == View.GONE));
    }

    @Test
    public void replayAsksLookbackAndOpensPlaybackList() throws Exception {
        addCamera("D100");
        EZPlayerActivity activity = openAndShow("D100");

        activity.findViewById(R.id.replay).performClick();
        // A one-element array lets the lambda keep the intent it took. nextStarted removes each
        // intent as it returns it.
        Intent[] next = new Intent[1];
        assertTrue(waitUpTo(() -> (next[0] = ScreensSupport.nextStarted()) != null));
        assertEquals(EZPlayBackListActivity.class.getName(), ScreensSupport.className(next[0]));
        assertEquals("D100", next[0].getStringExtra("deviceSerial"));

        EZPlayBackListActivity list = Robolectric.buildActivity(EZPlayBackListActivity.class, next[0]).setup().get();
        ListView listView = list.findViewById(R.id.playback_list);
        // One row per entry of the lookback answer's three.
        assertEquals(3, listView.getAdapter().getCount());
        // Clicks position 1, the second entry, whose range start time must appear in the status
        // text. No row view is passed.
        listView.performItemClick(null, 1, 1);
        ScreensSupport.run(20);
        assertEquals("正在回放 14:00:00", ((TextView) list.findViewById(R.id.playback_status_tv)).getText().toString());
    }
}
