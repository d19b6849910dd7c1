/*
 * Drives the push path against ChatTestServer: it stores a token and user id as login would,
 * subscribes through PushHelper, then feeds raw JSON pushes straight into the live PushChannel.
 * The notification manager's Robolectric shadow is read for what was posted. The tap's saved
 * intent is replayed into CydetecPushClickActivity, and the chat intent it starts is inspected.
 * PushChannel.sInstance is the shared state every step reads until PushHelper.close drops it.
 */
package com.cydetec.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.main.activity.ChatDetailActivity;
import com.cydetec.decorationworkflow.utils.push.PushHelper;
import com.cydetec.sdk.chatui.ChatTestServer;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.push.activity.CydetecPushClickActivity;
import com.cydetec.sdk.push.channel.PushChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * After login the device is registered with the push server; a push on the channel becomes a
 * notification in channel "Push" (repeats dropped by rpcid, other open types not shown); its tap
 * opens the chat screen its URL names; logout unsubscribes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    /**
     * Created per test, so the requests recorded here belong to this test alone.
     */
    private ChatTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new ChatTestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void pushBecomesNotification_clickOpensChat_logoutUnsubscribes() throws Exception {
        // MyApplication.initPushSdk has started the push manager; as the login path does:
        UserPrefs.getInstance().setAccessToken("tok");
        // The client ucid 42 is what appears as user_id=42 in the subscribe request and as
        // getUserId below.
        UserPrefs.getInstance().setClientUcid(42L);
        PushHelper.subscribe(server.app);
        // sInstance is not set at once by subscribe, so it is polled until present before any use.
        ChatTestServer.await(() -> PushChannel.sInstance != null);
        // Only the request's prefix is matched because the device id after device_id= is not fixed
        // by the test; the failure message lists every request seen.
        assertTrue(server.requests.toString(), server.received("/push/subscribe user_id=42&device_id="));
        assertEquals("42", PushChannel.sInstance.getUserId());

        String push = "{\"rpcid\":\"r1\",\"openType\":\"default\",\"title\":\"New task\",\"desc\":\"Check site 3\","
                + "\"actionUrl\":\"lianjiaim://im/chat?conv_id=11\"}";
        // The same rpcid r1 delivered twice plus a silent r2 checks both filters at once: three
        // deliveries must leave exactly one notification.
        PushChannel.sInstance.deliver(push);
        PushChannel.sInstance.deliver(push);
        PushChannel.sInstance.deliver("{\"rpcid\":\"r2\",\"openType\":\"silent\",\"title\":\"sync\"}");
        ChatTestServer.await(() -> true);

        NotificationManager nm = (NotificationManager) server.app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadowNm = shadowOf(nm);
        assertEquals(1, shadowNm.size());
        assertNotNull(nm.getNotificationChannel("Push"));
        // The rpcid is the notification's tag next to the listener's fixed id, so the r1
        // notification is found by that pair.
        Notification n = shadowNm.getNotification("r1", PushEventListener.NOTIFICATION_ID);
        assertEquals("New task", shadowOf(n).getContentTitle().toString());
        assertEquals("Check site 3", shadowOf(n).getContentText().toString());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CydetecPushClickActivity.class.getName(), tap.getComponent().getClassName());
        // Running the click activity through setup replays the tap; the chat intent it starts is
        // taken from the application's shadow.
        Robolectric.buildActivity(CydetecPushClickActivity.class, tap).setup();
        Intent chat = shadowOf(server.app).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // conv_id=11 in the push's actionUrl must arrive as the long extra 11; the default 0 would
        // mean the extra is missing.
        assertEquals(11L, chat.getLongExtra(ChatIntentExtrasInfo.EXTRA_CONV_ID, 0));
        assertNull(shadowNm.getNotification("r1", PushEventListener.NOTIFICATION_ID));

        PushHelper.close();
        assertNull(PushChannel.sInstance);
        // Unsubscribing is awaited rather than asserted at once, while the instance is already
        // null right after close.
        ChatTestServer.await(() -> server.received("/push/unsubscribe user_id=42&device_id="));
    }
}
