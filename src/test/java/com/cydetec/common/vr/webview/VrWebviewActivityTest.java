/*
 * Checks the VR web screen's bridge without a script engine. UrlRouter opens the screen from a VR
 * link, and the test takes the HybridBridge registered under HybridBridgeLJ. It fetches the same
 * page, extracts each bridge call with a regex and replays them in order. After each call it idles
 * the main looper and records the WebView's last loaded URL as that call's answer. Later steps
 * check the pause callback and the startVrWebview route. A second test covers a link that no
 * installed app can take.
 */
package com.cydetec.common.vr.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cydetec.common.browser.HybridBridge;
import com.cydetec.common.vr.R;
import com.cydetec.decorationworkflow.utils.UrlRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The VR screen opened by UrlRouter on a page of a local server. Robolectric's WebView runs no
 * script, so the test fetches the page and makes its HybridBridgeLJ calls on the bridge the screen
 * registered, in the page's order; the answers are the javascript: URLs the screen loads back.
 */
@RunWith(RobolectricTestRunner.class)
public class VrWebviewActivityTest {
    /**
     * Each call is one line of the form HybridBridgeLJ.name('argument');. The replay regex depends
     * on that single-quoted form, and the arguments must not contain the three characters ');.
     */
    private static final String PAGE = "<html><body><script>\n"
            + "var data = HybridBridgeLJ._getStaticData('');\n"
            + "HybridBridgeLJ.callAndBack('{\"actionUrl\":\"beikejinggong://common/webViewState\",\"functionName\":\"onState\"}');\n"
            + "HybridBridgeLJ.callAndBack('{\"actionUrl\":\"beikejinggong://common/isPortrait\",\"functionName\":\"onPortrait\"}');\n"
            + "HybridBridgeLJ.callAndBack('{\"actionUrl\":\"beikejinggong://common/getMusicMaxVolume\",\"functionName\":\"onMax\"}');\n"
            + "HybridBridgeLJ.actionWithUrl('beikejinggong://common/copyString?str=VR-123');\n"
            + "HybridBridgeLJ.actionWithUrl('beikejinggong://common/closeLoading');\n"
            + "</script></body></html>";

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        // Exactly one response is enqueued: the page body that the test fetches itself.
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/html").setBody(PAGE));
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void opensFromUrlRouterAndAnswersThePagesActions() throws Exception {
        String page = server.url("/vr/house.html").toString();
        // a screen of the app opens the VR link (as the main web view's actions do)
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The page URL is encoded so its own query and slashes survive as a single htmlurlstring
        // value.
        UrlRouter.openUrl(from, "beikejinggong://vr/common/webview?htmlurlstring=" + Uri.encode(page));

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(VrWebviewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VrWebviewActivity> controller = Robolectric.buildActivity(VrWebviewActivity.class, intent).setup();
        VrWebviewActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.lib_cwb_webview);
        ShadowWebView shadow = shadowOf(webView);
        // The screen appends its own isnewimsdk parameter, so only the prefix is compared.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(page + "?isnewimsdk="));
        // This is the object the screen registered under the name that the page's script uses.
        HybridBridge bridge = (HybridBridge) shadow.getJavascriptInterface("HybridBridgeLJ");

        // the page's script, call by call
        String html = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute().body().string();
        // Group 1 is the method name and group 2 the non-greedy single-quoted argument. For
        // example, the copyString line yields actionWithUrl and the beikejinggong copy URL.
        Matcher call = Pattern.compile("HybridBridgeLJ\\.(\\w+)\\('(.*?)'\\);").matcher(html);
        List<String> answers = new ArrayList<>();
        String staticData = null;
        while (call.find()) {
            String arg = call.group(2);
            switch (call.group(1)) {
                case "_getStaticData":
                    // _getStaticData takes no argument here. The page's empty string is dropped.
                    staticData = bridge._getStaticData();
                    break;
                case "callAndBack":
                    bridge.callAndBack(arg);
                    break;
                default:
                    bridge.actionWithUrl(arg);
            }
            // Bridge answers are posted to the main thread; idling runs them before the last
            // loaded URL is read. Calls without an answer simply record the previous URL again, so
            // the checks use contains.
            shadowOf(Looper.getMainLooper()).idle();
            answers.add(shadow.getLastLoadedUrl());
        }

        JSONObject data = new JSONObject(staticData);
        assertEquals("beikejinggong", data.getString("scheme"));
        assertTrue(data.has("network"));
        // onPortrait answers '1' under the default portrait configuration; onMax only needs to be
        // digits.
        assertTrue(answers.toString(), answers.contains("javascript:onPortrait('1')"));
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.matches("javascript:onMax\\('\\d+'\\)")));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VR-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // These two visibilities show that closeLoading took effect.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_cover).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webView_container).getVisibility());

        // the page registered for the screen's life: pausing the screen reaches it
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onState('onPause')", shadow.getLastLoadedUrl());

        // the page's /startVrWebview opens another VR screen
        bridge.actionWithUrl("beikejinggong://common/startVrWebview?htmlurlstring=" + Uri.encode(page + "?room=2"));
        shadowOf(Looper.getMainLooper()).idle();
        // The new screen is started from the VR activity itself, and the URL comes back decoded in
        // KEY_URL.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VrWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page + "?room=2", next.getStringExtra(VrWebviewActivity.KEY_URL));
    }

    @Test
    public void messagingLinkWithoutTheAppKeepsTheScreen() {
        Intent intent = new Intent(app, VrWebviewActivity.class)
                .putExtra(VrWebviewActivity.KEY_URL, server.url("/vr/house.html").toString());
        VrWebviewActivity activity = Robolectric.buildActivity(VrWebviewActivity.class, intent).setup().get();
        VrWebviewFragment fragment = (VrWebviewFragment) activity.getSupportFragmentManager().findFragmentByTag("VrWebviewFragment");
        WebView webView = activity.findViewById(R.id.lib_cwb_webview);

        // no installed app takes the page's WeChat link
        shadowOf(app).checkActivities(true);
        // true means the fragment handled the URL itself. The screen must not finish on the failed
        // start.
        assertTrue(fragment.shouldOverrideUrlLoading(webView, "weixin://dl/chat"));
        assertFalse(activity.isFinishing());
    }
}
