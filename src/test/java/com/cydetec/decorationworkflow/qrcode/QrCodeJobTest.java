/*
 * Drives a QR scan round trip under Robolectric. A page issues the qrcode route, and the test
 * reads the intent that was started. It builds the scanner from that intent and lets the looper
 * run until the scanner finishes. It then hands the scanner's result back to the page. The
 * callback name travels from the route's query into the scanner's intent and back out in the
 * result intent, which is how the result is matched to the page call.
 */
package com.cydetec.decorationworkflow.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * decorate/qrcode from a page: the web fragment routes to QrCodeActivity (request 4133), the screen
 * runs with the scanner stand-in, which reads no code, and its failure result (result_type 2) goes
 * back to the page's fragment, which tells the user.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeJobTest {

    @After
    public void tearDown() {
        // Runs after every test so the next one does not inherit the login state that
        // PhotosSupport sets up.
        PhotosSupport.logout();
    }

    @Test
    public void scanWithoutDecoderReportsFailureToThePage() throws Exception {
        JsBridgeWebViewActivity page = PhotosSupport.openPage("https://page.invalid/scan");

        PhotosSupport.pageCalls(page, "beikejinggong://decorate/qrcode?callback=onScanned");
        // Gives the page time to handle the route and start the next screen before its intent is
        // read.
        ScreensSupport.run(100);

        Intent toScanner = shadowOf(page).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), ScreensSupport.className(toScanner));
        assertEquals("onScanned", toScanner.getStringExtra("callback"));

        // The scanner is built from the exact intent the page started, so the callback extra it
        // reads is the one the route carried.
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, toScanner).setup().get();
        assertNotNull(scanner.findViewById(ScreensSupport.id("viewfinder_view")));
        // Two seconds of looper time lets the scanner give up and finish; asserting earlier would
        // find it still running.
        ScreensSupport.run(2000);

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(2, result.getIntExtra("result_type", 0));
        assertEquals("onScanned", result.getStringExtra("callback"));

        // Delivers the result the way the framework would, paired with the original request
        // intent; the page then reports the failure through the toast checked below.
        shadowOf(page).receiveResult(toScanner, Activity.RESULT_OK, result);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }
}
