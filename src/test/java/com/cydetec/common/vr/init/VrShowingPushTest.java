/*
 * Feeds a push into PushNotificationHandler and watches what the app starts. A MockWebServer,
 * whose URL is saved under SP.server, answers the live-status request. The test idles the main
 * looper until the prompt activity is started. It then builds that activity from the captured
 * intent and checks its views, its static showing flag and the vibrator. A second case shows that
 * a chat push with an empty conversation id is not intercepted.
 */
package com.cydetec.common.vr.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.cydetec.common.vr.R;
import com.cydetec.common.vr.activity.MsgScreenPromptActivity;
import com.cydetec.decoration.workflow.base.net.serverselect.SP;
import com.cydetec.decorationworkflow.utils.push.PushNotificationHandler;
import com.cydetec.sdk.push.bean.NewPushBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A VR-showing push arrives (the push SDK hands it to PushNotificationHandler): IMHelper asks the
 * VR server (a local server, named by the app's server setting) whether the customer is live, and
 * on "live" shows the 60 s prompt screen with the customer, the house card, vibration.
 */
@RunWith(RobolectricTestRunner.class)
public class VrShowingPushTest {
    private MockWebServer server;
    /**
     * The dispatcher writes on the server thread while the test reads, so the list must allow
     * concurrent access.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().startsWith("/vr/live/status")) {
                    return new MockResponse().setHeader("Content-Type", "application/json")
                            .setBody("{\"errno\":0,\"data\":{\"content\":\"live\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The app reads its server base from this setting, so the status request lands on the
        // local server.
        SP.getPublic().put(SP.server, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void livePushShowsThePromptScreen() throws Exception {
        // The house card travels URL-encoded in the push's house_info parameter. validTime is set
        // 60 s after now, with a timeoutTime of 60 000 ms.
        JSONObject card = new JSONObject()
                .put("houseCode", "BJ0001").put("houseName", "阳光小区 2室1厅").put("houseType", 1)
                .put("price", 3500000).put("houseBedroomCount", 2).put("houseHallCount", 1)
                .put("area", 89.6).put("orientation", "南")
                .put("validTime", System.currentTimeMillis() + 60_000).put("timeoutTime", 60_000)
                .put("from_user_name", "李女士");
        NewPushBean push = new NewPushBean();
        // from_ucid 200 is the value the status request must carry (see the ucid assertion).
        push.actionUrl = "beikejinggong://im/chat?conv_id=501&msg_id=9001&from_ucid=200&house_info="
                + Uri.encode(card.toString());
        push.title = "李女士";

        // true means the handler took the push itself rather than leaving it to the SDK.
        assertTrue(new PushNotificationHandler(app).onInterceptNotification(push));

        Intent prompt = null;
        // The status request answers on another thread. Each pass runs pending main-thread work,
        // checks for a started activity and sleeps 30 ms, for at most about 15 s.
        for (int i = 0; i < 500 && prompt == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            prompt = shadowOf(app).getNextStartedActivity();
            Thread.sleep(30);
        }
        assertNotNull("prompt started", prompt);
        assertEquals(MsgScreenPromptActivity.class.getName(), prompt.getComponent().getClassName());
        // The first recorded path is the status query, carrying the sender's ucid.
        assertTrue(paths.toString(), paths.get(0).startsWith("/vr/live/status?ucid=200"));

        // The captured intent is replayed into a real activity, so the views reflect the extras
        // IMHelper put in.
        MsgScreenPromptActivity activity = Robolectric.buildActivity(MsgScreenPromptActivity.class, prompt).setup().get();
        assertEquals("李女士", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_countdown)).getText().toString().startsWith("00:"));
        assertTrue(MsgScreenPromptActivity.sIsShowing);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Finishing lets the activity's teardown run rather than leaving it open.
        activity.finish();
    }

    /**
     * An empty conv_id makes the handler decline, so no status request or screen follows.
     */
    @Test
    public void chatPushWithAnEmptyIdIsLeftToTheSdk() {
        NewPushBean push = new NewPushBean();
        push.actionUrl = "beikejinggong://im/chat?conv_id=&from_ucid=200&house_info=%7B%7D";

        assertFalse(new PushNotificationHandler(app).onInterceptNotification(push));
    }
}
