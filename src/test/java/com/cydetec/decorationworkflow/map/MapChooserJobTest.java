/*
 * Robolectric tests send a callthirdpartmap scheme call from a page and check the response:
 * without a map app only a toast appears, and with the Amap package installed its chooser row
 * opens it.
 */
package com.cydetec.decorationworkflow.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;

import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * callthirdpartmap from a page: without a map app no chooser, a toast says so; with Amap installed
 * the chooser offers it and a tap opens it.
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
        // Nothing is installed in the package manager, so no map app can be found.
        PhotosSupport.pageCalls(page, "beikejinggong://callthirdpartmap?lat=39.915&lon=116.404&address=site&BD09=1");

        assertEquals("没有找到地图应用", ShadowToast.getTextOfLatestToast());
        // An empty list of showing dialogs means no chooser was opened alongside the toast.
        assertTrue(ScreensSupport.showing().isEmpty());
    }

    @Test
    public void amapInstalledIsOfferedAndOpened() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registers the package with Robolectric's package manager, so a lookup for the Amap
        // package finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        JsBridgeWebViewActivity page = PhotosSupport.openPage("https://page.invalid/site");
        PhotosSupport.pageCalls(page, "beikejinggong://callthirdpartmap?lat=39.915&lon=116.404&address=site");

        // Null when no popup was shown; the assertion message then carries the latest toast text
        // to show which branch ran.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no map chooser, toast: " + ShadowToast.getTextOfLatestToast(), chooser != null && chooser.isShowing());
        View amapRow = chooser.getContentView().findViewById(ScreensSupport.id("tv_goto_amap"));
        assertEquals(View.VISIBLE, amapRow.getVisibility());
        amapRow.performClick();

        Intent opened = ScreensSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The intent is bound to the Amap package, so no system chooser would be offered.
        assertEquals("com.autonavi.minimap", opened.getPackage());
    }
}
