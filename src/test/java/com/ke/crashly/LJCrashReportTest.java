/*
 * Sends one simulated crash through the handler chain and checks both outputs. A no-op handler is
 * made the default before LJCrashReport.init, so the crash handler wraps it. The exception goes to
 * whatever default handler init left in place, and the single queued response answers the upload.
 * The monitor's content provider is then queried for the stored row.
 */
package com.ke.crashly;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.cydetec.testing.TestHosts;
import com.ke.httpserver.database.LJQContentProvider;
import com.ke.httpserver.upload.LJQConfigApi;
import com.ke.httpserver.upload.LJQPackageUtil;
import com.ke.httpserver.upload.LJQUploadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Crash capture as MyApplication sets it up: an uncaught exception is stored in the monitor
 * database and sent to the (test) HaiShen endpoint, also when enable is false (a release build).
 */
@RunWith(RobolectricTestRunner.class)
public class LJCrashReportTest {

    @Test
    public void crashIsStoredAndSentEvenWithEnableFalse() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler platform = (t, e) -> { };
        // TestHosts routes the .example upload host to this server; try-with-resources restores
        // the proxy selector even when an assertion fails.
        try (TestHosts ignored = new TestHosts(server)) {
            Application app = RuntimeEnvironment.getApplication();
            LJQPackageUtil.setPackageName(app, app.getPackageName());
            LJQUploadUtils.init(app, true, true, new LJQConfigApi() {
                public String getUdid() {
                    return "udid-1";
                }

                public String getUuid() {
                    return "uuid-1";
                }

                public String getSsid() {
                    return "ssid-1";
                }
            });
            Thread.setDefaultUncaughtExceptionHandler(platform);

            LJCrashReport.init(app, false);
            // The handler is fetched after init, so the call reaches the handler init installed,
            // not the no-op one.
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));

            RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("crash report not sent", sent);
            // Through a proxy the request line carries the absolute URL, which is what shows the
            // target host.
            assertTrue(sent.getRequestLine(), sent.getRequestLine().startsWith("POST http://test.haishen.example/"));
            String body = sent.getBody().readUtf8();
            assertTrue(body, body.contains("boom in test") && body.contains("udid-1"));
            try (Cursor rows = app.getContentResolver().query(LJQContentProvider.getUriByType("crash"),
                    new String[]{"is_upload"}, null, null, null)) {
                assertTrue(rows.moveToFirst());
                // is_upload 1 marks the one stored crash row as sent, and moveToNext returning
                // false proves there is no second row.
                assertTrue(rows.getInt(0) == 1);
                assertFalse(rows.moveToNext());
            }
            assertSame("crashly steps back after the crash", platform, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            // The runner's original handler comes back whatever happened, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
            server.shutdown();
        }
    }
}
