/*
 * Runs the program's start-up paths end to end under Robolectric, with a MockWebServer set as the
 * app's server and the stored token cleared before each test. The tests drive real screens by
 * starting activities, clicking views and advancing the main looper through StartSupport. They
 * then check the next started intent, the state of views and the requests the server recorded.
 * runSplash plays the user's part on the splash, awaitNextStarted waits for the next screen, and
 * menusRequest picks the menus call out of the recorded requests. slowTokenStore installs a static
 * redirect hook on UserPrefs, which tearDown removes again.
 */
package com.cydetec.decorationworkflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.config.DigConfig2;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.testing.TestHosts;
import com.meituan.robust.ChangeQuickRedirect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The jobs of the program's start, through the program's own code against a local server:
 * MyApplication's start-up, splash → login on a fresh install, splash with a stored session →
 * menus → main (also when recreated), the login card's phone check and its SMS countdown, logging
 * in (login card and system account), an expired session on the main screen, and tab-click
 * statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * A new server for each test; menusRequest and the path checks read its request queue.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = StartSupport.localServer();
        StartSupport.useServer(server);
        // Every test starts with no stored session unless it stores a token itself.
        StartSupport.storeToken("");
    }

    @After
    public void tearDown() throws Exception {
        // The hooks are static, so they are cleared here to keep one test's redirect from reaching
        // the next test.
        UserPrefs.changeQuickRedirect = null;
        DigConfig2.changeQuickRedirect = null;
        if (server != null) {
            server.shutdown();
        }
    }

    /** Runs the splash as its user would (consent, allow) until it starts the next screen. */
    private Intent runSplash() throws Exception {
        Activity splash = StartSupport.start(StartSupport.launcherIntent()).get();
        // Polls for up to 15 s of real time. Each round advances the looper 50 ms, confirms any
        // dialog with a btn_ok button, grants pending permissions and then checks for a started
        // activity.
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; ) {
            StartSupport.run(50);
            for (Dialog dialog : StartSupport.shownDialogs()) {
                View ok = dialog.findViewById(StartSupport.id("btn_ok"));
                // Only a dialog that is still showing is confirmed; a dismissed one can still be
                // in the list.
                if (ok != null && dialog.isShowing()) {
                    ok.performClick();
                }
            }
            StartSupport.allowPendingPermissions(splash);
            Intent next = StartSupport.nextStarted();
            if (next != null) {
                return next;
            }
        }
        // Null when the splash started nothing within 15 s.
        return null;
    }

    private static final String MAIN = "com.cydetec.decorationworkflow.MainActivity";

    /** Runs the main looper until the program starts its next screen (at most 15 s). */
    private static Intent awaitNextStarted() throws Exception {
        Intent next = null;
        // Stops at the first started intent, or gives null after 15 s of real time.
        for (long end = System.currentTimeMillis() + 15_000; next == null && System.currentTimeMillis() < end; ) {
            StartSupport.run(50);
            next = StartSupport.nextStarted();
        }
        return next;
    }

    /** The menus request the server got; the other requests so far are passed over. */
    private RecordedRequest menusRequest() throws Exception {
        RecordedRequest menus = null;
        // takeRequest blocks until a request arrives, so the loop takes exactly as many requests
        // as the server has counted. All of them are consumed, and the last menus request wins.
        for (int i = server.getRequestCount(); i > 0; i--) {
            RecordedRequest r = server.takeRequest();
            if (r.getPath().startsWith("/foreman/appapi/v1/menu/list")) {
                menus = r;
            }
        }
        return menus;
    }

    /**
     * Storing the token is slow, as on a slow device: it lasts until the server gets its next
     * request (at most 1 s), so a menus request sent before the token is stored goes without it.
     */
    private void slowTokenStore() {
        // The wait happens in isSupport, which always answers false; accessDispatch only returns
        // null.
        UserPrefs.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupport(String methodName, Object[] args) {
                // Takes the count now, so the wait ends as soon as one more request arrives.
                int seen = server.getRequestCount();
                long end = System.currentTimeMillis() + 1000;
                // Only the method with this name is slowed, in 5 ms parks for at most 1 s; every
                // other call returns at once.
                while ("7142".equals(methodName) && server.getRequestCount() == seen && System.currentTimeMillis() < end) {
                    java.util.concurrent.locks.LockSupport.parkNanos(5_000_000);
                }
                return false;
            }

            @Override
            public Object accessDispatch(String methodName, Object[] args) {
                return null;
            }
        };
    }

    private static Activity startByName(String className) throws Exception {
        // Builds an explicit intent from the class name, so the test needs no compile-time
        // reference to the activity class.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
        return StartSupport.start(intent).get();
    }

    @Test
    public void applicationStartWiresRouterAndServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getInstance must return the Robolectric application, which shows that start-up stored
        // it.
        assertEquals(app, StartSupport.call(StartSupport.APP, "getInstance"));
        // The QR library's start-up call recorded the screen.
        assertTrue((int) Class.forName("com.uuzuche.lib_zxing.activity.ZXingLibrary").getField("screenWidthPx").get(null) > 0);
        // The VR bridge is registered (its static data names the app's scheme), the main-process
        // check let the camera SDK start, and the A/B client is started.
        assertEquals("beikejinggong", StartSupport.call("com.cydetec.common.vr.init.InitSdk", "scheme"));
        // A non-null SDK instance shows that its start-up ran in this process.
        assertNotNull(StartSupport.call("com.videogo.openapi.EZOpenSDK", "getInstance"));
        // initialized is a private static field, so it is read by reflection.
        java.lang.reflect.Field abStarted = Class.forName("com.cydetec.common.abtest.ABTestClient").getDeclaredField("initialized");
        abStarted.setAccessible(true);
        assertTrue((boolean) abStarted.get(null));
        // The router tables registered at start-up resolve the app's routes.
        StartSupport.call("com.cydetec.decorationworkflow.utils.UrlRouter", "openUrl", app, "beikejinggong://decorate/login");
        Intent started = StartSupport.nextStarted();
        assertNotNull(started);
        assertEquals("com.cydetec.decorationworkflow.login.activity.LoginActivity", started.getComponent().getClassName());
    }

    @Test
    public void applicationStartInitialisesHotFixAndAnalytics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // attachBaseContext → SdkInit.initSdk → LJHotFixSdk.init handed this Application to the hot-fix SDK.
        java.lang.reflect.Field hotFixContext = Class.forName("com.cydetec.common.hotfix.AppContextHolder").getDeclaredField("sContext");
        hotFixContext.setAccessible(true);
        // The hot-fix context holder must point at this very application.
        assertEquals(app, hotFixContext.get(null));
        // AnalyticsSdk.init registered its lifecycle callbacks on this Application: opening a page stores its enter event.
        Object store = StartSupport.call("com.cydetec.sdk.analytics.internal.storage.AnalyticsEventStore", "get");
        assertNotNull(store);
        java.lang.reflect.Method count = store.getClass().getMethod("count");
        // The row count before the page opens marks where this test's new rows begin in the store.
        int before = (int) count.invoke(store);
        startByName("com.cydetec.decorationworkflow.login.activity.LoginActivity");
        StringBuilder stored = new StringBuilder();
        long deadline = System.currentTimeMillis() + 15_000;
        // Polls real time because storing events may happen off the main looper.
        while (stored.indexOf("LoginActivity") < 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Reads up to 10000 of the oldest rows each round and keeps only those after the first
            // before rows; Math.min keeps subList in range if fewer rows exist now.
            java.util.List<?> rows = (java.util.List<?>) store.getClass().getMethod("oldest", int.class).invoke(store, 10000);
            // The text is rebuilt each round, so rows are not appended twice.
            stored.setLength(0);
            for (Object row : rows.subList(Math.min(before, rows.size()), rows.size())) {
                stored.append(row.getClass().getField("event").get(row));
            }
        }
        // The collected event text is the failure message.
        assertTrue(stored.toString(), stored.toString().contains("LoginActivity"));
    }

    @Test
    public void freshInstallSplashGoesToLogin() throws Exception {
        Intent next = runSplash();
        assertNotNull(next);
        assertEquals("com.cydetec.decorationworkflow.login.activity.LoginActivity", next.getComponent().getClassName());
        // The first request the server saw must be the splash's start-screen call.
        assertEquals("/foreman/appapi/v1/info/screen/start", server.takeRequest().getPath());
    }

    @Test
    public void storedSessionLoadsMenusThenMain() throws Exception {
        StartSupport.storeToken("token-1");
        Intent next = runSplash();
        assertNotNull(next);
        assertEquals(MAIN, next.getComponent().getClassName());
        RecordedRequest menus = menusRequest();
        // The menus call must carry the stored token in its header.
        assertEquals("token-1", menus.getHeader("Cydetec-Access-Token"));
        // The manifest's version names every request.
        assertTrue(menus.getHeader("User-Agent"), menus.getHeader("User-Agent").startsWith("exampleworks1.4.7;"));
        Activity main = StartSupport.start(next).get();
        // Gives the main screen time to build its tab bar.
        StartSupport.run(500);
        // texts collects the texts shown under the tab bar, and all three tab labels must be among
        // them.
        assertTrue(StartSupport.texts(main.findViewById(StartSupport.id("main_tab_bar"))).containsAll(
                java.util.Arrays.asList("工地", "消息", "我的")));
    }

    @Test
    public void recreatedMainKeepsOneFragmentPerTab() throws Exception {
        StartSupport.storeToken("token-1");
        org.robolectric.android.controller.ActivityController<? extends Activity> main = StartSupport.start(runSplash());
        StartSupport.run(500);
        // recreate destroys and rebuilds the activity, restoring its fragments from saved state; a
        // main screen that added them again would end with two in the container.
        main.recreate();
        StartSupport.run(500);
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) main.get()).getSupportFragmentManager();
        int inContainer = 0;
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f.getId() == StartSupport.id("main_container")) {
                inContainer++;
            }
        }
        // After recreation exactly one fragment may sit in main_container.
        assertEquals(1, inContainer);
    }

    @Test
    public void loginCardRejectsEmptyAndMalformedPhone() throws Exception {
        Activity login = startByName("com.cydetec.decorationworkflow.login.activity.LoginActivity");
        StartSupport.run(200);
        TextView error = login.findViewById(StartSupport.id("tv_sms_error"));
        // Tapping login with an empty phone field shows the inline error.
        login.findViewById(StartSupport.id("tv_login")).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(StartSupport.string("error_phone_number"), error.getText().toString());

        ((EditText) login.findViewById(StartSupport.id("et_phone"))).setText("12345");
        login.findViewById(StartSupport.id("tv_sms_code")).performClick();
        StartSupport.run(200);
        assertEquals(StartSupport.string("error_phone_number"), ShadowToast.getTextOfLatestToast());
        // Checks every recorded request: none went to the SMS endpoint for the bad number.
        for (int i = server.getRequestCount(); i > 0; i--) {
            assertFalse(server.takeRequest().getPath().contains("/auth/sms"));
        }
    }

    /** Opens the login card and asks for a code; the countdown starts once the server has sent it. */
    private static TextView askForCode() throws Exception {
        Activity login = startByName("com.cydetec.decorationworkflow.login.activity.LoginActivity");
        StartSupport.run(200);
        ((EditText) login.findViewById(StartSupport.id("et_phone"))).setText("13800000000");
        TextView getCode = login.findViewById(StartSupport.id("tv_sms_code"));
        getCode.performClick();
        // The button is disabled only once the countdown starts after the server's answer;
        // runUntil gives that up to 15 s.
        assertTrue(ScreensSupport.runUntil(() -> !getCode.isEnabled()));
        return getCode;
    }

    @Test
    public void smsCodeStartsSixtySecondCountdown() throws Exception {
        TextView getCode = askForCode();
        // After 1500 ms of looper time the label must show 58 or 59 seconds left, which allows for
        // when the first tick fell.
        StartSupport.run(1500);
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("5[89]s后获取"));
        // Another 60 s lets the countdown run out, and the button comes back enabled with its
        // original label.
        StartSupport.run(60000);
        assertTrue(getCode.isEnabled());
        assertEquals(StartSupport.string("get_sms_code"), getCode.getText().toString());
    }

    @Test
    public void loginCardStoresTokenBeforeMenus() throws Exception {
        // login takes a code once the server has sent one
        Activity login = (Activity) askForCode().getContext();
        ((EditText) login.findViewById(StartSupport.id("et_sms_code"))).setText("1234");
        // Installed after the code request, so only the token store during login is slowed.
        slowTokenStore();
        login.findViewById(StartSupport.id("tv_login")).performClick();
        assertEquals(MAIN, awaitNextStarted().getComponent().getClassName());
        // Under the slow store this header holds the new token only if the program waited for the
        // store before asking for menus.
        assertEquals("token-2", menusRequest().getHeader("Cydetec-Access-Token"));
    }

    @Test
    public void systemLoginOpensWithLinksAndLogsInToMain() throws Exception {
        Activity login = startByName("com.cydetec.decorationworkflow.login.activity.LoginActivity");
        login.findViewById(StartSupport.id("tv_system_login")).performClick();
        // A user's finger: in touch mode no field takes the focus at start.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity system = StartSupport.start(StartSupport.nextStarted()).get();
        assertEquals("com.cydetec.decorationworkflow.login.activity.SystemLoginActivity", system.getClass().getName());
        TextView privacy = system.findViewById(StartSupport.id("privacy_info"));
        // The privacy text must carry exactly two clickable links.
        assertEquals(2, ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class).length);
        // The account screen hides the SMS code row.
        assertEquals(View.GONE, system.findViewById(StartSupport.id("layout_smscode")).getVisibility());
        TextView loginButton = system.findViewById(StartSupport.id("tv_login"));
        // Login stays disabled until both phone and password are filled in.
        assertFalse(loginButton.isEnabled());
        ((EditText) system.findViewById(StartSupport.id("et_phone"))).setText("13800000000");
        ((EditText) system.findViewById(StartSupport.id("et_pwd"))).setText("secret");
        assertTrue(loginButton.isEnabled());
        slowTokenStore();
        loginButton.performClick();
        assertEquals(MAIN, awaitNextStarted().getComponent().getClassName());
        assertEquals("token-2", menusRequest().getHeader("Cydetec-Access-Token"));
    }

    @Test
    public void expiredSessionOnMainGoesToLogin() throws Exception {
        StartSupport.storeToken("token-1");
        Intent next = runSplash();
        // Set after the splash, so every later request, including those of the main screen, gets a
        // 4001 answer.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"code\":4001,\"message\":\"expired\"}");
            }
        });
        Activity main = StartSupport.start(next).get();
        // The expired answer makes the main screen finish and start another screen that carries
        // the code as the errno extra.
        Intent restart = awaitNextStarted();
        assertTrue(main.isFinishing());
        // The stored token must be cleared along the way.
        assertTrue(android.text.TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken()));
        assertEquals(4001, restart.getIntExtra("errno", 0));
        // Starting that screen must in turn forward to LoginActivity.
        StartSupport.start(restart);
        assertEquals("com.cydetec.decorationworkflow.login.activity.LoginActivity",
                StartSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void tabTapPostsItsStatistics() throws Exception {
        StartSupport.storeToken("token-1");
        Activity main = StartSupport.start(runSplash()).get();
        // From here on the test expects statistics posts at the local server.
        TestHosts.statisticsTo(server);
        ((View) ScreensSupport.withText(main.findViewById(StartSupport.id("main_tab_bar")), "消息").getParent()).performClick();
        // Waits up to 10 s for each request and ends when none arrives in that time; requests
        // other than the tab-click post are passed over.
        for (RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS); r != null; r = server.takeRequest(10, TimeUnit.SECONDS)) {
            String body = r.getBody().readUtf8();
            // The post to /utopia.gif whose body holds the quoted id 27983 is taken as the tab
            // click, and its tab_key must be im.
            if (r.getPath().equals("/utopia.gif") && body.contains("\"27983\"")) {
                assertTrue(body, body.contains("\"tab_key\":\"im\""));
                return;
            }
        }
        // Reached only when no matching post arrived before the server went quiet.
        throw new AssertionError("no tab-click event");
    }
}
