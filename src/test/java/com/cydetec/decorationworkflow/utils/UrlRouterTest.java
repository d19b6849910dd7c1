/*
 * Calls UrlRouter.openUrl with the kinds of URL it handles and checks which screen each one
 * starts. Web URLs go to the web screen, app routes go to their screens with query extras, and the
 * VR route goes to the VR web screen. The invalid-token route clears the stored login and, after a
 * delay, restarts MainActivity with error code 4001.
 */
package com.cydetec.decorationworkflow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.setting.activity.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UrlRouter.openUrl: web pages, app routes, the VR page, and the forced logout. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {
    private Application app;

    @Before
    public void setUp() {
        app = ScreensSupport.init();
    }

    @Test
    public void webPagesAndAppRoutesOpenTheirScreens() {
        // A plain started activity is the context here, so the routed screens start from an
        // Activity.
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UrlRouter.openUrl(screen, "https://m.decoration.example/subject/workmanlikesecret.h5");
        Intent web = ScreensSupport.nextStarted();
        assertEquals("com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity", ScreensSupport.className(web));
        assertEquals("https://m.decoration.example/subject/workmanlikesecret.h5", web.getStringExtra("url"));

        UrlRouter.openUrl(screen, "beikejinggong://decorate/aboutus?from=push");
        Intent about = ScreensSupport.nextStarted();
        assertEquals(AboutUsActivity.class.getName(), ScreensSupport.className(about));
        // Query parameters of an app route arrive as string extras on the started intent.
        assertEquals("push", about.getStringExtra("from"));

        // The page address travels percent-encoded inside htmlurlstring.
        UrlRouter.openUrl(screen, "beikejinggong://vr/common/webview?htmlurlstring=https%3A%2F%2Fvr.example%2Fhouse%3Fid%3D7");
        Intent vr = ScreensSupport.nextStarted();
        assertEquals("com.cydetec.common.vr.webview.VrWebviewActivity", ScreensSupport.className(vr));
        // The host appears in the intent's URI whether or not the parameter was decoded, so this
        // checks only that the page address was passed on.
        assertTrue(vr.toUri(0), vr.toUri(0).contains("vr.example"));
    }

    @Test
    public void invalidTokenLogsOutAndRestartsTheMainScreenWith4001() throws Exception {
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setAccessToken("token-1");
        prefs.setTgt("tgt-1");
        prefs.setClientUcid(42);

        // Called with the Application as context, which is why the restarted screen carries
        // FLAG_ACTIVITY_NEW_TASK, as Android requires outside an Activity.
        UrlRouter.openUrl(app, "beikejinggong://invalid/token");
        // The token reads back as null while the Tgt only has to be empty; the two are cleared
        // differently.
        assertNull(prefs.getAccessToken());
        assertTrue(android.text.TextUtils.isEmpty(prefs.getTgt()));
        assertEquals(0, prefs.getClientUcid());
        // The restart is delayed; nothing starts at once, and 600 ms of looper time is enough for
        // it to happen.
        assertNull(ScreensSupport.nextStarted());
        ScreensSupport.run(600);

        Intent main = ScreensSupport.nextStarted();
        assertEquals("com.cydetec.decorationworkflow.MainActivity", ScreensSupport.className(main));
        assertEquals(4001, main.getIntExtra("errno", 0));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
