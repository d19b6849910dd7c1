/*
 * Sets up the state the page-job tests need and drives the in-app browser from the test side. init
 * adds camera and location permissions, a connected Wi-Fi network and an access token on top of
 * ScreensSupport.init. openPage and openPageController build that state before they launch
 * JsBridgeWebViewActivity with the url extra. pageCalls and scriptRunBy both find the WebView by
 * walking the activity's view tree: the first calls the registered bridge object the way page
 * script would, and the second answers the fragment's pending evaluateJavascript check. The token
 * that init stores stays in UserPrefs until logout overwrites it.
 */
package com.cydetec.decorationworkflow;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cydetec.decoration.workflow.base.browser.HybridBridge;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests of the page jobs (photos, location, QR code, files, video) share: the program set
 * up with a Wi-Fi connection and the permissions granted, a web page open in the in-app browser,
 * and the JavaScript the page's fragment runs.
 */
public final class PhotosSupport {

    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private PhotosSupport() {
    }

    /** The program (ScreensSupport.init), logged in, on Wi-Fi, with camera and location permission. */
    public static Application init() {
        Application app = ScreensSupport.init();
        // Granting the permissions on the application's shadow makes runtime checks for these
        // three pass without a permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Builds a connected, available Wi-Fi NetworkInfo with subtype 0 and no real connectivity
        // stack behind it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is not among newInstance's arguments, so it is written by reflection for
        // code that reads getTypeName.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // The token is stored before the network is installed and stays in memory across tests
        // until logout replaces it.
        UserPrefs.getInstance().setAccessToken("token-of-the-test");
        // Installed as the active network, so getActiveNetworkInfo now returns the Wi-Fi info
        // built above.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        return app;
    }

    /**
     * Logs out again: the login is kept in memory (UserPrefs) across tests, and a program that
     * starts logged in runs more of MyApplication.onCreate than these tests set up for.
     */
    public static void logout() {
        // Overwrites the token that init stored.
        UserPrefs.getInstance().setAccessToken("");
    }

    /** A page open in the in-app browser, resumed. */
    public static JsBridgeWebViewActivity openPage(String url) {
        // get returns the activity after setup has taken it through create, start and resume.
        return openPageController(url).get();
    }

    /**
     * Calls init first, so every opened page has the permissions, network and token in place; the
     * controller is returned so a test can drive later lifecycle steps itself.
     */
    public static ActivityController<JsBridgeWebViewActivity> openPageController(String url) {
        Intent open = new Intent(init(), JsBridgeWebViewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(JsBridgeWebViewActivity.class, open).setup();
    }

    /** The page calls the JS bridge: HybridBridgeLJ.actionWithUrl(url). */
    public static void pageCalls(JsBridgeWebViewActivity page, String url) {
        // The WebView is found by walking the decor view, so the test needs no layout id for it.
        WebView webView = findWebView(page.getWindow().getDecorView());
        ((HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ")).actionWithUrl(url);
        // Idling runs whatever the bridge call posted to the main looper before the test looks at
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page's answer to the fragment's "is this function defined" check is "true"; returns the
     * script the fragment then runs (null when it asked nothing).
     */
    public static String scriptRunBy(JsBridgeWebViewActivity page) {
        WebView webView = findWebView(page.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(webView);
        // The shadow keeps only the latest evaluateJavascript call and its callback; a null
        // callback means no script has been evaluated.
        ValueCallback<String> check = shadow.getLastEvaluatedJavascriptCallback();
        if (check == null) {
            return null;
        }
        // Answering "true" lets the fragment go on to evaluate its real script, which then
        // replaces the recorded check, so the script is read only after this call.
        check.onReceiveValue("true");
        return shadow.getLastEvaluatedJavascript();
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The system side of FileDownloader: its declared service bound in this process. One JVM stands
     * for both processes, so the service's messages reach the app's side directly.
     */
    public static void bindDownloadService(Application app) {
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is created inside the test, so its binder can be handed out directly.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
        // From now on, any bindService for this component connects to the created service's binder
        // instead of starting a separate process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(bind));
        // A new MessageSnapshotGate receives the service's messages, so download callbacks reach
        // the app's side.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }
}
