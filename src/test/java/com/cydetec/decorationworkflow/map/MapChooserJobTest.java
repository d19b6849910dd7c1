/*
 * Checks that a page's callthirdpartmap call, on a Robolectric device with no map app installed,
 * shows a toast and no chooser dialog.
 */
package com.cydetec.decorationworkflow.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * callthirdpartmap from a page on a device without a map app: no chooser, a toast says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MapChooserJobTest {

    @After
    public void tearDown() {
        PhotosSupport.logout();
    }

    @Test
    public void noMapAppGivesAToast() {
        JsBridgeWebViewActivity page = PhotosSupport.openPage("https://page.invalid/site");
        // Coordinates, address and the BD09 flag are passed, but with no app to open them only the
        // toast is checked.
        PhotosSupport.pageCalls(page, "beikejinggong://callthirdpartmap?lat=39.915&lon=116.404&address=site&BD09=1");

        assertEquals("没有找到地图应用", ShadowToast.getTextOfLatestToast());
        // No chooser or other dialog is left showing.
        assertTrue(ScreensSupport.showing().isEmpty());
    }
}
