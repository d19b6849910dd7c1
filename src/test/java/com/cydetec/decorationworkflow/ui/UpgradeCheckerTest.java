/*
 * Checks the update check that the login screen runs when it opens. A MockWebServer answers the
 * version query with the JSON held in the update field, and it serves any other path as the APK.
 * The test opens the login screen, confirms the version request, and then, for an offer, taps
 * through to download and install. The setup fills in what a real process would already have: the
 * download service binding, storage and install permissions, free space, and FileProvider roots.
 * The teardown undoes the parts that outlive the test.
 */
package com.cydetec.decorationworkflow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.router2.Router;
import com.cydetec.decorationworkflow.PhotosSupport;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The update check the login screen runs on resume: no update, an optional and a forced update;
 * the download with its progress dialog, then the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {
    /**
     * The APK length in bytes; the file written to disk must end up exactly this size.
     */
    private static final int APK_SIZE = 200_000;
    private final MockWebServer server = new MockWebServer();
    private Application app;
    /**
     * Read by the dispatcher on the server thread at each request; openLogin replaces it before
     * the login screen asks for the version.
     */
    private String update = "{\"code\":2000,\"message\":\"ok\",\"data\":{\"upgradeCode\":1}}";

    @Before
    public void setUp() throws Exception {
        app = ScreensSupport.init();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matches by prefix because the version request carries its parameters in the
                // query string.
                if (request.getPath().startsWith("/foreman/appapi/v1/info/grayversion/search")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(update);
                }
                // the APK, served as a download server does (byte ranges)
                String range = request.getHeader("Range");
                // A probe of "bytes=0-0" gets one byte and "Content-Range: bytes 0-0/200000". Any
                // other Range header gets all 200000 bytes with "bytes 0-199999/200000". With no
                // Range header the full body is sent with a 200 status.
                long end = "bytes=0-0".equals(range) ? 0 : APK_SIZE - 1;
                MockResponse apk = new MockResponse().setBody(new Buffer().write(new byte[(int) end + 1]));
                return range == null ? apk : apk.setResponseCode(206).setHeader("Content-Range", "bytes 0-" + end + "/" + APK_SIZE);
            }
        });
        server.start();
        ScreensSupport.useServer(server);
        // The downloader talks to its service, so the service must be bound before any download
        // starts.
        PhotosSupport.bindDownloadService(app);
        // With storage granted and install requests allowed, the update goes from the offer to the
        // installer without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // free space where the APK goes (UpdateManager keeps the path of the first application it saw)
        ShadowStatFs.registerStats(new File(UpdateManager.apkPath).getParentFile(), 100_000, 100_000, 100_000);
        // and, as in one process, the FileProvider's roots are that application's too
        final File files = new File(UpdateManager.apkPath).getParentFile().getParentFile();
        // FileProvider caches its path roots per authority in a static map. Clearing it and then
        // resolving the APK once, through a context whose files directory is the APK folder's
        // grandparent, leaves that authority cached with roots that cover the APK path.
        fileProviderRoots().clear();
        FileProvider.getUriForFile(new ContextWrapper(app) {
            @Override
            public File getFilesDir() {
                return files;
            }
        }, app.getPackageName() + ".fileProvider", new File(UpdateManager.apkPath));
    }

    /**
     * Reads the static cache of androidx FileProvider by reflection; the map survives between
     * tests in one JVM unless it is cleared.
     */
    private static Map<?, ?> fileProviderRoots() {
        return ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
    }

    @After
    public void tearDown() throws Exception {
        // each test is a fresh process: the downloader's binding to this test's service ends here
        FileDownloader.getImpl().unBindService();
        fileProviderRoots().clear();
        server.shutdown();
    }

    @SuppressWarnings("unchecked")
    private void openLogin(String body) throws Exception {
        // Must be set before the login screen opens, because that opening fires the version
        // request.
        update = body;
        assertTrue(Router.create("beikejinggong://decorate/login").navigate(app));
        Intent login = ScreensSupport.nextStarted();
        assertEquals("com.cydetec.decorationworkflow.login.activity.LoginActivity", ScreensSupport.className(login));
        Robolectric.buildActivity((Class<? extends android.app.Activity>) Class.forName(ScreensSupport.className(login)), login).setup();
        // Waits for the first request, which must be the version check, and requires the
        // clientInfo value in its query.
        RecordedRequest check = server.takeRequest();
        assertTrue(check.getPath(), check.getPath().contains("clientInfo=10-2-824"));
    }

    /**
     * isForce goes in as a string, "0" or "1". DOWNLOAD is a placeholder that callers replace with
     * the URL the APK is fetched from.
     */
    private static String offer(String force) {
        return "{\"code\":2000,\"message\":\"ok\",\"data\":{\"upgradeCode\":0,\"isForce\":\"" + force
                + "\",\"content\":\"修复了若干问题\",\"id\":9,\"downloadUrl\":\"DOWNLOAD\"}}";
    }

    @Test
    public void noUpdateShowsNothing() throws Exception {
        openLogin("{\"code\":2000,\"message\":\"ok\",\"data\":{\"upgradeCode\":1}}");
        ScreensSupport.run(300);
        assertTrue(ScreensSupport.showing().isEmpty());
    }

    @Test
    public void optionalUpdateDownloadsWithProgressThenStartsTheInstaller() throws Exception {
        // With isForce "0" the offer also shows a decline button, and the download dialog can be
        // cancelled.
        openLogin(offer("0").replace("DOWNLOAD", server.url("/app.apk").toString()));
        assertTrue(ScreensSupport.runUntil(() -> !ScreensSupport.showing().isEmpty()));
        Dialog offer = ScreensSupport.showing().get(0);
        assertNotNull(ScreensSupport.withText(offer.getWindow().getDecorView(), "修复了若干问题"));
        assertNotNull(ScreensSupport.withText(offer.getWindow().getDecorView(), "暂不升级"));

        // Tapping upgrade replaces the offer with the progress dialog, so exactly one dialog
        // shows.
        ScreensSupport.tapInDialog("立即升级");
        List<Dialog> showing = ScreensSupport.showing();
        assertEquals(1, showing.size());
        Dialog progress = showing.get(0);
        assertTrue("an optional update can be cancelled", shadowOf(progress).isCancelable());
        // The install button appears only when the download completes, so the loop waits on it
        // before reading the percentage.
        assertTrue(ScreensSupport.runUntil(() -> ScreensSupport.withText(progress.getWindow().getDecorView(), "安装") != null));
        assertNotNull(ScreensSupport.withText(progress.getWindow().getDecorView(), "已下载 100%"));

        // The installer is a VIEW intent for the APK type, with a content URI under the app's
        // FileProvider authority set up in setUp.
        Intent installer = ScreensSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.cydetec.decorationworkflow.fileProvider", installer.getData().getAuthority());
        // The full 200000 bytes must reach the path UpdateManager names.
        assertEquals(APK_SIZE, new File(UpdateManager.apkPath).length());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // With isForce "1" neither the offer nor the download dialog may be dismissed.
        openLogin(offer("1").replace("DOWNLOAD", server.url("/app.apk").toString()));
        assertTrue(ScreensSupport.runUntil(() -> !ScreensSupport.showing().isEmpty()));
        Dialog offer = ScreensSupport.showing().get(0);
        assertFalse(shadowOf(offer).isCancelable());
        assertNull(ScreensSupport.withText(offer.getWindow().getDecorView(), "暂不升级"));

        ScreensSupport.tapInDialog("立即升级");
        Dialog progress = ScreensSupport.showing().get(0);
        assertFalse("a forced update's download cannot be cancelled", shadowOf(progress).isCancelable());
        assertTrue(ScreensSupport.runUntil(() -> ScreensSupport.withText(progress.getWindow().getDecorView(), "安装") != null));
        assertNull("no cancel button once downloaded", ScreensSupport.withText(progress.getWindow().getDecorView(), "取消"));
        assertEquals(Intent.ACTION_VIEW, ScreensSupport.nextStarted().getAction());
    }

    @Test
    public void failedForcedDownloadClosesTheProgressDialogWithAMessage() throws Exception {
        // Nothing listens on port 1, so the connection fails and the download takes its failure
        // path.
        openLogin(offer("1").replace("DOWNLOAD", "http://127.0.0.1:1/app.apk"));
        assertTrue(ScreensSupport.runUntil(() -> !ScreensSupport.showing().isEmpty()));
        ScreensSupport.tapInDialog("立即升级");
        Dialog progress = ScreensSupport.showing().get(0);
        // On failure the progress dialog closes and a retry toast is shown, even for a forced
        // update.
        assertTrue(ScreensSupport.runUntil(() -> !progress.isShowing()));
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
