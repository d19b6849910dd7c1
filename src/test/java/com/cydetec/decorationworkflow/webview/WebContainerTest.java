/*
 * Drives the web screen end to end under Robolectric. open() routes a link through UrlRouter,
 * starts the screen from the resulting intent, and keeps the screen's WebView and the bridge
 * object a page would call. Each test then calls bridge methods or actionWithUrl links the way a
 * page would. It reads the results from the started-intent queue, the clipboard, system settings,
 * dialogs, or the WebView's last evaluated script. A script meant for the page only appears after
 * answerExists() reports its function as present, so page results are read through answerPage().
 */
package com.cydetec.decorationworkflow.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.browser.HybridBridge;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.widget.TitleActionPopup;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.utils.UrlRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The web screen as a page sees it: a link opens the screen through UrlRouter and its route, the
 * page calls the bridge object "HybridBridgeLJ", and what the page gets back is read off the
 * WebView (evaluateJavascript / loadUrl).
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    /**
     * Held as a string and compared with the started intent's component name; open() loads the
     * class from it reflectively.
     */
    private static final String SCREEN = "com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity";

    /**
     * Set by open(); each test must call open() before using this or the fields below. The
     * controller is kept so a test can drive the lifecycle later.
     */
    private ActivityController<Activity> controller;
    private Activity screen;
    private WebView webView;
    private HybridBridge bridge;

    @Test
    public void pageGetsTitleBarStaticDataAndBottomButton() throws Exception {
        // hide_navi_bar=1 hides the title bar. btnText labels the bottom button, while btn_commit
        // stays hidden. callback names the function that a click on the bottom button runs, here
        // as "onDone();".
        String url = "https://m.example/task?hide_navi_bar=1&isShowBottomShareBtn=0&btnText=提交&callback=onDone";
        open(url);

        // The screen loads the link exactly as given, query included.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().contains("/Cydetec/beikejinggong/"));
        assertEquals(View.GONE, screen.findViewById(R.id.title_bar).getVisibility());
        assertTrue(bridge._getStaticData().contains("\"scheme\":\"beikejinggong\""));

        bridge.setPageTitle("施工日志");
        assertEquals("施工日志", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // A JSON array with one entry gives one button, and clicking its copytoclipboard link puts
        // "abc" on the clipboard.
        bridge.setRightButton2("[{\"name\":\"复制\",\"clickUrl\":\"beikejinggong://copytoclipboard?text=abc\"}]");
        ViewGroup right = screen.findViewById(R.id.right_container);
        assertEquals(1, right.getChildCount());
        right.getChildAt(0).performClick();
        assertEquals("abc", clipboard());
        // A single JSON object is accepted as well. The child count stays at 1, so the earlier
        // button is replaced, not added to. The list parameter carries the menu entries as
        // URI-encoded JSON.
        bridge.setRightButton2("{\"name\":\"任务\",\"clickUrl\":\"beikejinggong://titlebar/showtaskdialog?list="
                + Uri.encode("[{\"name\":\"关于\",\"schema\":\"beikejinggong://decorate/aboutus\"}]") + "\"}");
        assertEquals(1, right.getChildCount());
        right.getChildAt(0).performClick();
        // Lets posted main-thread work run so the popup is showing before it is checked.
        ShadowLooper.idleMainLooper();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu instanceof TitleActionPopup && menu.isShowing());

        TextView bottom = screen.findViewById(R.id.btn_share);
        assertEquals("提交", bottom.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_commit).getVisibility());
        bottom.performClick();
        assertEquals("onDone();", answerPage());
    }

    @Test
    public void pageOpensPagesAndTalksToPagesAndStore() throws Exception {
        open("https://m.example/home");

        // preUrl already has a query (a=1), so the plain screen appends returnurl with "&". For
        // example, ?a=1 becomes ?a=1&returnurl= followed by the encoded postUrl.
        bridge.actionWithUrl("beikejinggong://decorate/webbrowser/easy?preUrl=https%3A%2F%2Fpay.example%2Fp%3Fa%3D1"
                + "&postUrl=https%3A%2F%2Fm.example%2Fback");
        // getNextStartedActivity removes the intent from the queue, so each action below is
        // checked against its own intent in order.
        Intent easy = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmpytWebviewActivity.class.getName(), easy.getComponent().getClassName());
        EmpytWebviewActivity plain = Robolectric.buildActivity(EmpytWebviewActivity.class, easy).setup().get();
        assertEquals("https://pay.example/p?a=1&returnurl=https%3A%2F%2Fm.example%2Fback",
                shadowOf((WebView) plain.findViewById(R.id.web_view)).getLastLoadedUrl());

        bridge.actionWithUrl("beikejinggong://gototabbykey?key=mine");
        Intent tab = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.cydetec.decorationworkflow.MainActivity", tab.getComponent().getClassName());
        assertEquals("mine", tab.getStringExtra("tabKey"));

        bridge.actionWithUrl("beikejinggong://decorate/video/play?videoUrl=https%3A%2F%2Fv.example%2F1.mp4&title=t");
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://v.example/1.mp4", video.getStringExtra("videoUrl"));
        bridge.actionWithUrl("beikejinggong://decorate/showliveplayer?deviceSerial=D1&cameraNo=1&projectOrderId=P1&accessToken=a");
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals("D1", live.getStringExtra("deviceSerial"));

        bridge.actionWithUrl("beikejinggong://opensystemwebbrowser?url=https%3A%2F%2Fm.example%2Fout");
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://m.example/out", view.getDataString());

        // Unlike callbacks, the js value is run as given, without "();" appended.
        bridge.actionWithUrl("beikejinggong://evaluatejs?js=refresh(1)");
        assertEquals("refresh(1)", answerPage());

        // The notification reaches the page through loadUrl rather than evaluateJavascript. With
        // no data given, the second argument is ''.
        bridge.actionWithUrl("beikejinggong://postnotification?name=reload");
        answerExists();
        assertEquals("javascript:receiveNotification('reload','')", shadowOf(webView).getLastLoadedUrl());

        // type=1 stores draft=v1, and type=2 reads it back into the callback as a quoted argument:
        // gotData('v1').
        bridge.actionWithUrl("beikejinggong://decorate/saveorgetdata?type=1&key=draft&value=v1");
        bridge.actionWithUrl("beikejinggong://decorate/saveorgetdata?type=2&key=draft&callback=gotData");
        assertEquals("gotData('v1');", answerPage());

        bridge.closeWeb("");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageUsesClipboardVibrationBrightnessShareAndWallet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Manual mode and 80 are set before open(), so 80 is the brightness the screen finds at
        // start.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 80);
        open("https://m.example/tools");

        bridge.actionWithUrl("beikejinggong://copytoclipboard?text=%E4%BD%A0%E5%A5%BD");
        assertEquals("你好", clipboard());

        bridge.actionWithUrl("beikejinggong://decorate/vibration/feedback?duration=50");
        // The shadow Vibrator records the last requested duration in milliseconds.
        assertEquals(50, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        bridge.actionWithUrl("beikejinggong://decorate/change/brightness?brightness=200");
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // The share text lands on the clipboard first. The toast is checked only after the main
        // looper has run.
        bridge.actionWithUrl("beikejinggong://share/text?share_text=%E5%B7%A5%E5%9C%B0&isTimeline=false");
        assertEquals("工地", clipboard());
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // The last evaluated script is captured first; an unchanged value afterwards shows that no
        // "paid" callback reached the page.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        bridge.actionWithUrl("beikejinggong://decorate/operatewallet?walletSchema=wallet%3A%2F%2Fpay&token=t1&callback=paid");
        assertEquals(before, shadowOf(webView).getLastEvaluatedJavascript()); // the wallet stand-in answers unpaid

        // The page had set brightness to 200, but after destroy the value read back is 80 again.
        controller.pause().stop().destroy();
        assertEquals(80, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void linksPayPhoneAndFileChooser() throws Exception {
        // Granted before open() so the call flow below can dial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        open("https://m.example/pay");
        UserPrefs.getInstance().setAccessToken("token-1"); // results reach the page only when signed in

        // A true return means the WebView does not load the weixin link itself; the screen starts
        // an intent carrying it instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(screen).getNextStartedActivity().getDataString());

        // A tel: link opens a dialog. Dismissing it starts nothing, so the next started intent
        // checked below comes from the 10010 call.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        // the page's call: the dialog's call button dials and runs the page's callback
        bridge.actionWithUrl("beikejinggong://callphone?tel=10010&callback=called");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(ScreensSupport.id("tv_right_btn")).performClick();
        ShadowLooper.idleMainLooper();
        // The callback is checked before the dial intent; both come from the one button click.
        assertEquals("called();", answerPage());
        assertEquals("tel:10010", shadowOf(screen).getNextStartedActivity().getDataString());

        final List<Uri[]> picked = new ArrayList<>();
        // null is passed as the chooser parameters.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked.add(value);
            }
        }, null);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // album
        ShadowLooper.idleMainLooper();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Other activity-for-result intents may come first, so the queue is drained until the
        // ACTION_CHOOSER one is found.
        while (!Intent.ACTION_CHOOSER.equals(album.getAction())) {
            album = shadowOf(screen).getNextStartedActivityForResult().intent;
        }
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Delivers the chosen image back to the screen, which hands it to the callback exactly
        // once as a one-element array.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, picked.size());
        assertEquals(image, picked.get(0)[0]);
    }

    @SuppressWarnings("unchecked")
    private void open(String url) throws Exception {
        Application app = ScreensSupport.init();
        // A connected Wi-Fi network is made the active one before the screen starts. mTypeName is
        // set by reflection so the network info reports "WIFI" as its type name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

        // Every http(s) link goes through UrlRouter to the route beikejinggong://webbrowser.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity serves as the caller; UrlRouter starts the web screen from it.
        UrlRouter.openUrl(caller, url);
        Intent intent = ScreensSupport.nextStarted();
        assertEquals(SCREEN, ScreensSupport.className(intent));
        controller = Robolectric.buildActivity((Class<Activity>) Class.forName(SCREEN), intent).setup();
        screen = controller.get();
        webView = screen.findViewById(R.id.lib_cwb_webview);
        // The bridge is the object registered on the WebView under "HybridBridgeLJ". The tests
        // call its methods directly, as page script would.
        bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        assertNotNull(bridge);
    }

    /** The page answers the native "is this function there?" check with yes. */
    private void answerExists() {
        // Only the most recent evaluation's callback is answered, so this must follow the call
        // that triggered the check.
        ValueCallback<String> check = shadowOf(webView).getLastEvaluatedJavascriptCallback();
        assertNotNull(check);
        check.onReceiveValue("true");
    }

    /** Answers the check, then returns the script the native side ran in the page. */
    private String answerPage() {
        answerExists();
        // After the "true" answer, the native side evaluates the real script, which is read from
        // here.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; this fails if nothing was copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
