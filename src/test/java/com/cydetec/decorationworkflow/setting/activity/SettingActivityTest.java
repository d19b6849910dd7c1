/*
 * Opens Settings through its route against a local MockWebServer and checks two things. First,
 * logout posts the stored Tgt, clears the stored login and sends the user on to login. Second, the
 * About and Rules rows start their screens, and the Rules entries open web pages. The helpers
 * open, follow and followByName each take the next started intent, assert which screen it names,
 * and build that screen from it. The screens therefore have to be started in the same order the
 * test expects them.
 */
package com.cydetec.decorationworkflow.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.router2.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Settings, reached by its route: logout against the server, about us and the rules pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own server and
     * request queue.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ScreensSupport.init();
        server.start();
        // Points the app's HTTP calls at this server; it must run after start(), because the
        // server has no URL before then.
        ScreensSupport.useServer(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Fails the test if the route does not resolve or resolves to a different screen; otherwise it
     * returns the created, started and resumed activity.
     */
    private <T extends Activity> T open(String url, Class<T> screen) {
        assertTrue(Router.create(url).navigate(app));
        Intent started = ScreensSupport.nextStarted();
        assertEquals(screen.getName(), ScreensSupport.className(started));
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Used for screens started by a click rather than a route; it reads whatever was started last.
     */
    private <T extends Activity> T follow(Class<T> screen) {
        Intent started = ScreensSupport.nextStarted();
        assertEquals(screen.getName(), ScreensSupport.className(started));
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @SuppressWarnings("unchecked")
    private void followByName(String screen) throws Exception {
        Intent started = ScreensSupport.nextStarted();
        assertEquals(screen, ScreensSupport.className(started));
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen), started).setup();
    }

    @Test
    public void logoutPostsTgtClearsTheLoginAndReturnsToLogin() throws Exception {
        // Answers only the logout path, with the app's success code 2000; any other request gets a
        // 404, so an unexpected call cannot pass as success.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/foreman/appapi/v1/auth/logout")
                        ? new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":2000,\"message\":\"ok\"}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        // Stores a complete login, so the test can show that logout clears each stored piece.
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setAccessToken("token-1");
        prefs.setTgt("tgt-1");
        prefs.setClientUcid(42);
        prefs.setUserInfo("{\"realName\":\"王工长\"}");
        SettingActivity settings = open("beikejinggong://decorate/setting", SettingActivity.class);

        settings.findViewById(ScreensSupport.id("tv_logout")).performClick();
        // The second tap comes immediately after the first, so the one-second guard must swallow
        // it and leave a single dialog.
        settings.findViewById(ScreensSupport.id("tv_logout")).performClick();
        assertEquals("the second tap within a second is ignored", 1, ScreensSupport.showing().size());
        ScreensSupport.tapInDialog("确认退出");
        // Logout clears the login only after the server has answered, so the test waits on the
        // token instead of checking at once.
        assertTrue(ScreensSupport.runUntil(() -> android.text.TextUtils.isEmpty(prefs.getAccessToken())));

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/foreman/appapi/v1/auth/logout", request.getPath());
        // The Tgt goes first in the form body; only the prefix is checked, so any fields after it
        // may change.
        assertTrue(request.getBody().readUtf8().startsWith("tgt=tgt-1"));
        assertTrue(android.text.TextUtils.isEmpty(prefs.getTgt()));
        assertEquals(0, prefs.getClientUcid());
        assertTrue(android.text.TextUtils.isEmpty(prefs.getUserInfo()));
        // Building MainActivity runs its start-up, which with no login starts the login screen
        // checked on the next line.
        followByName("com.cydetec.decorationworkflow.MainActivity");
        assertEquals("com.cydetec.decorationworkflow.login.activity.LoginActivity", ScreensSupport.className(ScreensSupport.nextStarted()));
    }

    @Test
    public void rowsOpenAboutUsAndTheRulesPages() {
        SettingActivity settings = open("beikejinggong://decorate/setting", SettingActivity.class);

        settings.findViewById(ScreensSupport.id("tv_about_us")).performClick();
        AboutUsActivity about = follow(AboutUsActivity.class);
        assertEquals("版本号：1.4.7", ((TextView) about.findViewById(ScreensSupport.id("tv_version"))).getText().toString());

        settings.findViewById(ScreensSupport.id("tv_rules")).performClick();
        RulesActivity rules = follow(RulesActivity.class);
        rules.findViewById(ScreensSupport.id("tv_private")).performClick();
        // Both Rules entries open the shared web screen and differ only in the page URL they pass.
        Intent privacy = ScreensSupport.nextStarted();
        assertEquals("com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity", ScreensSupport.className(privacy));
        assertTrue(privacy.getStringExtra("url").endsWith("/workmanlikesecret.h5"));
        rules.findViewById(ScreensSupport.id("tv_service")).performClick();
        assertTrue(ScreensSupport.nextStarted().getStringExtra("url").endsWith("/workmanlikeprotocol.h5"));
    }
}
