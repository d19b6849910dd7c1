/*
 * Opens the developer page through its route and checks that each entry starts the screen it
 * names, passing the extras shown. The first test taps the entries in turn and inspects each
 * started intent as it goes. Separate tests cover the share entry on a device without WeChat and
 * the ping screen, which runs against a host typed into its field.
 */
package com.cydetec.decorationworkflow.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.net.serverselect.ServerSelectDialog;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.main.activity.PicViewerActivity;
import com.cydetec.router2.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The developer page, reached by its route: each entry opens what it names; the ping screen. */
@RunWith(RobolectricTestRunner.class)
public class InnerTestActivityTest {
    private Application app;
    private InnerTestActivity page;

    @Before
    public void setUp() {
        app = ScreensSupport.init();
        // navigate returns true only when the route resolves, so a missing route fails here rather
        // than at the class check.
        assertTrue(Router.create("beikejinggong://decorate/inner/test").navigate(app));
        Intent started = ScreensSupport.nextStarted();
        assertEquals(InnerTestActivity.class.getName(), ScreensSupport.className(started));
        page = Robolectric.buildActivity(InnerTestActivity.class, started).setup().get();
    }

    /**
     * Clicks the view with the given id and returns the intent it started, so each call has to
     * follow the click that starts a screen.
     */
    private Intent tap(String id) {
        page.findViewById(ScreensSupport.id(id)).performClick();
        return ScreensSupport.nextStarted();
    }

    @Test
    public void entriesOpenWhatTheyName() {
        assertEquals("com.cydetec.decorationworkflow.waterpressure.WaterPressureActivity", ScreensSupport.className(tap("test_bluetooth")));
        Intent video = tap("test_play_video");
        assertEquals("com.cydetec.decoration.workflow.base.videoplayer.VideoPlayerActivity", ScreensSupport.className(video));
        assertTrue(video.getStringExtra("videoUrl").endsWith(".mp4"));
        Intent pdf = tap("test_pdf");
        assertEquals("com.cydetec.decorationworkflow.file.FileBrowseActivity", ScreensSupport.className(pdf));
        assertTrue(pdf.getStringExtra("url").endsWith(".pdf"));
        Intent pictures = tap("test_pic_viewer");
        assertEquals(PicViewerActivity.class.getName(), ScreensSupport.className(pictures));
        // The picture viewer gets its start index as the string "7", not as an int extra.
        assertEquals("7", pictures.getStringExtra("index"));
        assertEquals(PingActivity.class.getName(), ScreensSupport.className(tap("test_ping")));

        page.findViewById(ScreensSupport.id("test_custom_qrcode")).performClick();
        // The QR entry starts its screen for a result, so the intent is read from the page's
        // record of requests that expect a result.
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.cydetec.decorationworkflow.qrcode.QrCodeActivity", ScreensSupport.className(scan));

        ((EditText) page.findViewById(ScreensSupport.id("et_url"))).setText(" https://h5.example/site?id=3 ");
        Intent web = tap("test_goto_h5");
        assertEquals("com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity", ScreensSupport.className(web));
        // The URL typed with spaces around it arrives trimmed, which shows the entry trims the
        // field before opening it.
        assertEquals("https://h5.example/site?id=3", web.getStringExtra("url"));

        // Tapping the address line opens a server-selection dialog instead of starting a screen.
        page.findViewById(ScreensSupport.id("tv_url")).performClick();
        assertTrue(ScreensSupport.showing().get(0) instanceof ServerSelectDialog);
    }

    @Test
    public void miniProgramShareWithoutWeChatShowsTheToast() {
        page.findViewById(ScreensSupport.id("test_share_mini_program")).performClick();
        // Nothing in the Robolectric package manager answers as WeChat, so the share entry takes
        // its not-installed branch and shows this toast.
        assertEquals(app.getString(R.string.action_url_share_wx_not_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pingRunsAgainstTheTypedHost() throws Exception {
        PingActivity ping = Robolectric.buildActivity(PingActivity.class, tap("test_ping")).setup().get();
        ((EditText) ping.findViewById(ScreensSupport.id("et_url"))).setText("host.invalid");
        // A host under the .invalid domain never resolves, so the ping has to fail.
        ping.findViewById(ScreensSupport.id("test")).performClick();
        TextView result = ping.findViewById(ScreensSupport.id("tv_result"));

        // The ping runs off the main thread; the result text is empty until it ends.
        assertTrue(ScreensSupport.runUntil(() -> result.getText().length() > 0));
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("failed~"));
        // Any progress dialog shown during the ping must be closed once the result is written.
        assertFalse(ScreensSupport.showing().stream().anyMatch(d -> d.isShowing()));
    }
}
