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

import com.cydetec.sdk.chatui.ChatTestServer;
import com.cydetec.sdk.push.activity.CydetecPushClickActivity;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.channel.PushChannel;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.param.PushParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribe registers the device with the push server; a push on the channel becomes a
 * notification in channel "Push" (repeats dropped by rpcid, other open types passed through);
 * its tap reaches the host's click handler; unsubscribe stops delivery and clears notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private ChatTestServer server;
    private final List<NewPushBean> clicked = new ArrayList<>();
    private final List<NewPushBean> passedThrough = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ChatTestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void pushBecomesNotification_clickReachesHost_unsubscribeStops() throws Exception {
        PushManager.getInstance().init(server.app, new RecordingDependency());
        PushManager.getInstance().subscribePush(new PushParam("42", 1, "tok", "app", "secret", "ua", "dev-1"));
        ChatTestServer.await(() -> PushChannel.sInstance != null);
        assertTrue(server.requests.toString(), server.received("/push/subscribe user_id=42&device_id=dev-1&token=tok&platform=android"));

        String push = "{\"rpcid\":\"r1\",\"openType\":\"default\",\"title\":\"New task\",\"desc\":\"Check site 3\","
                + "\"actionUrl\":\"lianjiaim://im/chat?conv_id=11\"}";
        PushChannel.sInstance.deliver(push);
        PushChannel.sInstance.deliver(push);
        PushChannel.sInstance.deliver("{\"rpcid\":\"r2\",\"openType\":\"silent\",\"title\":\"sync\"}");
        ChatTestServer.await(() -> true);

        NotificationManager nm = (NotificationManager) server.app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadowNm = shadowOf(nm);
        assertEquals(1, shadowNm.size());
        assertNotNull(nm.getNotificationChannel("Push"));
        Notification n = shadowNm.getNotification("r1", PushEventListener.NOTIFICATION_ID);
        assertEquals("New task", shadowOf(n).getContentTitle().toString());
        assertEquals("Check site 3", shadowOf(n).getContentText().toString());
        assertEquals(1, passedThrough.size());
        assertEquals("r2", passedThrough.get(0).rpcid);

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CydetecPushClickActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(CydetecPushClickActivity.class, tap).setup();
        assertEquals(1, clicked.size());
        assertEquals("lianjiaim://im/chat?conv_id=11", clicked.get(0).actionUrl);
        assertNull(shadowNm.getNotification("r1", PushEventListener.NOTIFICATION_ID));

        PushManager.getInstance().unSubscribePush();
        assertNull(PushChannel.sInstance);
        ChatTestServer.await(() -> server.received("/push/unsubscribe user_id=42&device_id=dev-1"));
    }

    private class RecordingDependency implements IPushSdkDependency {
        @Override
        public boolean onInterceptNotification(PushBean pushBean) {
            return false;
        }

        @Override
        public boolean onInterceptNotification(NewPushBean newPushBean) {
            return false;
        }

        @Override
        public void onReceivePassThroughPush(NewPushBean newPushBean) {
            passedThrough.add(newPushBean);
        }

        @Override
        public boolean getSoundSwitch(NewPushBean newPushBean) {
            return true;
        }

        @Override
        public boolean getVibrationSwitch(NewPushBean newPushBean) {
            return true;
        }

        @Override
        public void onRequirePermissions(Context context, String[] permissions) {
        }

        @Override
        public String getNotificationTag(PushBean pushBean) {
            return pushBean.rpcid;
        }

        @Override
        public String getNotificationTag(NewPushBean newPushBean) {
            return newPushBean.rpcid;
        }

        @Override
        public void onPushNotificationClicked(PushBean pushBean) {
        }

        @Override
        public void onPushNotificationClicked(NewPushBean newPushBean) {
            clicked.add(newPushBean);
        }
    }
}
