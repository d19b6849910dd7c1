/*
 * A page calls the video play URL. The test follows the started intent into VideoPlayerActivity
 * and checks its source URL, its title, and that playback has left the normal state. Destroying
 * the activity must then clear Jzvd's current player.
 */
package com.cydetec.decoration.workflow.base.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * decorate/video/play from a page: the route decorate/video/player opens the player with the
 * page's video, title and cover; on Wi-Fi it starts at once, and closing the screen releases it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobTest {

    @After
    public void tearDown() {
        // Logs out after the test so the session opened for the page does not carry into the next
        // test.
        PhotosSupport.logout();
    }

    @Test
    public void pageOpensThePlayerWithItsVideo() throws Exception {
        JsBridgeWebViewActivity page = PhotosSupport.openPage("https://page.invalid/videos");
        // The query values are URL-encoded; the player must receive them decoded, as the
        // assertions on URL and title show.
        PhotosSupport.pageCalls(page, "beikejinggong://decorate/video/play?videoUrl="
                + "https%3A%2F%2Fmedia.invalid%2Fsite.mp4&imageUrl=https%3A%2F%2Fmedia.invalid%2Fcover.jpg&title=Site");

        Intent toPlayer = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), ScreensSupport.className(toPlayer));
        // Robolectric records the intent but does not start it, so the activity is built from that
        // intent by hand.
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, toPlayer).setup();

        JzvdStd video = player.get().findViewById(ScreensSupport.id("jz_video"));
        assertEquals("https://media.invalid/site.mp4", video.jzDataSource.getCurrentUrl());
        assertEquals("Site", ((TextView) player.get().findViewById(ScreensSupport.id("title"))).getText().toString());
        // Leaving STATE_NORMAL shows playback began without a tap.
        assertNotEquals(Jzvd.STATE_NORMAL, video.state);

        player.pause().stop().destroy();
        // CURRENT_JZVD is static; if destroy left it set, the player would outlive its screen.
        assertEquals(null, Jzvd.CURRENT_JZVD);
    }
}
