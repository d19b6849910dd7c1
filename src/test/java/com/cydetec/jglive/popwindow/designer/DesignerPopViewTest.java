/*
 * Tests the anchor card of an audience room in Robolectric. openAudienceRoom opens room 2048, and
 * the extra dispatcher serves the designer query and the follow and un-follow calls, answering
 * both with data true. Clicking img_header opens a popup window whose content is filled from the
 * query. tv_follow then toggles between its two labels, and each toggle is checked by its toast
 * and by the form body of the recorded request.
 */
package com.cydetec.jglive.popwindow.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.cydetec.jglive.LiveTestSupport;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.audience.AudienceActivity;
import com.cydetec.jglive.activity.audience.view.AudienceBusinessView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The anchor card from the audience room: the header opens it, it loads the designer from the
 * "Live" host and follows / unfollows there (success is code 2000 with data true).
 */
@RunWith(RobolectricTestRunner.class)
public class DesignerPopViewTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<AudienceActivity> roomController;

    @After
    public void tearDown() throws Exception {
        if (roomController != null) {
            roomController.destroy();
        }
        server.shutdown();
    }

    @Test
    public void headerOpensCardThatFollowsAndUnfollows() throws Exception {
        roomController = LiveTestSupport.openAudienceRoom(RuntimeEnvironment.getApplication(), server, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Exact path match, so only this query string for room 2048 and scene s gets the
                // designer. Its two tags drive the flow layout's child count checked below.
                if (path.equals("/app/live/live-announcement/query-designer?liveRoomId=2048&scene=s")) {
                    return new MockResponse().setBody("{\"code\":2000,\"data\":{\"displayName\":\"王工\",\"designerUserId\":\"d9\","
                            + "\"isAttention\":false,\"tags\":[\"现代\",\"北欧\"],\"certificationStatus\":1}}");
                }
                if (path.equals("/app/designer/follow") || path.equals("/app/designer/un-follow")) {
                    return new MockResponse().setBody("{\"code\":2000,\"data\":true}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        AudienceActivity room = roomController.get();
        LiveTestSupport.child(room, AudienceBusinessView.class).findViewById(R.id.img_header).performClick();
        // The popup's content view is taken at once, but its fields fill only after the query
        // answers, hence the wait on the name.
        final View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final TextView follow = card.findViewById(R.id.tv_follow);
        LiveTestSupport.await(() -> "王工".equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("王工", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) card.findViewById(R.id.flow_layout)).getChildCount());
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        LiveTestSupport.await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        RecordedRequest followed = takeRequest("/app/designer/follow");
        // The query's designerUserId, d9, is sent as the designerId form field.
        assertTrue(followed.getBody().readUtf8().endsWith("designerId=d9"));

        follow.performClick();
        LiveTestSupport.await(() -> "关注".equals(follow.getText().toString()));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(takeRequest("/app/designer/un-follow").getBody().readUtf8().endsWith("designerId=d9"));
    }

    /**
     * Takes recorded requests in arrival order and drops those with other paths until one matches.
     * server.takeRequest blocks until the next request arrives, and the second call continues from
     * where the first stopped.
     */
    private RecordedRequest takeRequest(String path) throws InterruptedException {
        RecordedRequest r;
        do {
            r = server.takeRequest();
        } while (!r.getPath().equals(path));
        return r;
    }
}
