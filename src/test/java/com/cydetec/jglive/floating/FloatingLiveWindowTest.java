/*
 * Robolectric tests of the floating window an audience room uses when the user leaves it while the
 * stream plays. LiveTestSupport opens the room against a server that answers 404 to everything.
 * Leaving is imitated by pausing the room, setting up a plain FragmentActivity as the next page,
 * stopping the room and idling the main looper. ShadowSettings switches the overlay permission.
 * floatingWindowOf finds the window by walking up from the room's video view.
 */
package com.cydetec.jglive.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.jglive.LiveTestSupport;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.audience.AudienceActivity;
import com.cydetec.jglive.dialog.FlotingPermissionDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Leaving a playing audience room for another page: without the overlay permission that page asks
 * for it (dialog_floting_permission → system setting); once granted, the live view moves into the
 * floating window; a tap on it returns to the room, its close button puts the view back into the
 * room and removes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingLiveWindowTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Kept in a field so tearDown can destroy the room even when an assertion fails halfway.
     */
    private ActivityController<AudienceActivity> roomController;

    @After
    public void tearDown() throws Exception {
        if (roomController != null) {
            roomController.destroy();
        }
        server.shutdown();
    }

    @Test
    public void leavingRoomAsksPermissionThenFloatsLiveViewUntilClosed() throws Exception {
        roomController = LiveTestSupport.openAudienceRoom(RuntimeEnvironment.getApplication(), server, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request fails with 404; the room must still open and show its video view.
                return new MockResponse().setResponseCode(404);
            }
        });
        AudienceActivity room = roomController.get();
        View video = room.findViewById(R.id.trtc_tc_cloud_view);
        View videoBox = room.findViewById(R.id.fl_video);

        ShadowSettings.setCanDrawOverlays(false);
        // Pause, start of the next page, then stop: the order the lifecycle follows when one
        // activity opens over another.
        roomController.pause();
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        roomController.stop();
        // Lets the work posted on stop run before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        FlotingPermissionDialog ask = null;
        for (Fragment f : page.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FlotingPermissionDialog) {
                ask = (FlotingPermissionDialog) f;
            }
        }
        assertNotNull(ask);
        // Without the permission the video stays in the room's own container.
        assertEquals(videoBox, video.getParent());

        ask.getDialog().findViewById(R.id.tv_yes).performClick();
        Intent setting = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());

        // The permission is granted, then the page is paused and resumed as if it came back from
        // the settings screen, which is what makes the window appear.
        ShadowSettings.setCanDrawOverlays(true);
        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        FloatingLiveContainer window = floatingWindowOf(video);
        assertNotNull(window);
        assertTrue(window.isAttachedToWindow());

        // a tap on the window goes back to this room (singleTask: the room gets the intent)
        View over = window.findViewById(R.id.view_over);
        // Down and up at the same point 10 ms apart: a tap with no movement, so it must not count
        // as a drag.
        over.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        over.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 40, 40, 0));
        Intent back = shadowOf(room).getNextStartedActivity();
        assertEquals(AudienceActivity.class.getName(), back.getComponent().getClassName());
        // Launch mode singleTask is read from the manifest; it is why the return is delivered to
        // the existing room as a new intent below, not as a fresh activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, room.getPackageManager()
                .getActivityInfo(back.getComponent(), 0).launchMode);
        page.pause();
        roomController.restart().newIntent(back).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(videoBox, video.getParent());
        // Once the room is back in front, the video is in its box again and the window is
        // detached.
        assertFalse(window.isAttachedToWindow());

        // leaving again with the permission: the window shows at once; its close button ends it
        roomController.pause();
        // The permission is still granted, so this time the window shows without the dialog.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        roomController.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.isAttachedToWindow());
        assertEquals(window.findViewById(R.id.fl_container), video.getParent());
        window.findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(videoBox, video.getParent());
        assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void slowDragMovesTheWindow() throws Exception {
        roomController = LiveTestSupport.openAudienceRoom(RuntimeEnvironment.getApplication(), server, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        View video = roomController.get().findViewById(R.id.trtc_tc_cloud_view);
        ShadowSettings.setCanDrawOverlays(true);
        roomController.pause();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        roomController.stop();
        shadowOf(Looper.getMainLooper()).idle();
        FloatingLiveContainer window = floatingWindowOf(video);
        assertNotNull(window);
        // The window's position is read from its WindowManager layout params, which are what the
        // drag changes.
        int startY = ((WindowManager.LayoutParams) window.getLayoutParams()).y;

        // a drag of 5 px per event, 20 px in all
        View over = window.findViewById(R.id.view_over);
        over.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        // Four moves, each 5 px further on both axes and 10 ms apart: 45, 50, 55, 60.
        for (int i = 1; i <= 4; i++) {
            over.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 40 + 5 * i, 40 + 5 * i, 0));
        }
        over.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 60, 60, 0));
        // The pointer travels 20 px down, and the window's y is expected to move by 15 of them.
        assertEquals(startY + 15, ((WindowManager.LayoutParams) window.getLayoutParams()).y);
    }

    /** The floating window the video is in, null when it is not floating. */
    private static FloatingLiveContainer floatingWindowOf(View video) {
        FloatingLiveContainer window = null;
        // The walk continues to the root, so if the video were nested in two such containers the
        // outermost one would be returned; with none it stays null.
        for (ViewParent p = video.getParent(); p != null; p = p.getParent()) {
            if (p instanceof FloatingLiveContainer) {
                window = (FloatingLiveContainer) p;
            }
        }
        return window;
    }
}
