/*
 * Tests PicViewerActivity with three picture URLs on a MockWebServer, passed as a JSON array in
 * the data extra with the index "1" as a string. One test opens the viewer through its router
 * route and checks the position labels and the pager. The other long-presses the current page with
 * saving off and then on, and compares the saved file with the served bytes. setUp starts the
 * server before data is built, since the URLs need its port.
 */
package com.cydetec.decorationworkflow.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.decoration.workflow.base.widget.photoview.ImageBrowserExt;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.router2.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The picture viewer: opened by its route at the given index; a long press saves where enabled. */
@RunWith(RobolectricTestRunner.class)
public class PicViewerActivityTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private String data;

    @Before
    public void setUp() throws Exception {
        app = ScreensSupport.init();
        server.start();
        data = "[\"" + server.url("/a.jpg") + "\",\"" + server.url("/b.jpg") + "\",\"" + server.url("/c.jpg") + "\"]";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the viewer intent directly, bypassing the route, with saving switched by the string
     * "true" or "false".
     */
    private Intent viewer(String downloadEnable) {
        return new Intent(app, PicViewerActivity.class).putExtra("data", data).putExtra("index", "1")
                .putExtra("download_enable", downloadEnable);
    }

    private static String label(PicViewerActivity activity, String id) {
        return ((TextView) activity.findViewById(ScreensSupport.id(id))).getText().toString();
    }

    @Test
    public void routeOpensTheViewerAtTheIndex() {
        assertTrue(Router.create("beikejinggong://decorate/pic/viewer").with("data", data).with("index", "1")
                .with("download_enable", "true").navigate(app));
        Intent started = ScreensSupport.nextStarted();
        assertEquals(PicViewerActivity.class.getName(), ScreensSupport.className(started));

        PicViewerActivity activity = Robolectric.buildActivity(PicViewerActivity.class, started).setup().get();

        // The index extra is zero-based and the label counts from one, so index 1 shows 2 of 3.
        assertEquals("2", label(activity, "tv_index"));
        assertEquals("3", label(activity, "tv_total"));
        ViewPager pager = ((ImageBrowserExt) activity.findViewById(ScreensSupport.id("imageBrowser"))).getViewPager();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Paging without animation updates the label at once: item 2 shows 3.
        pager.setCurrentItem(2, false);
        assertEquals("3", label(activity, "tv_index"));
    }

    /**
     * The pager keeps neighbouring pages as children in no fixed order, so the current page is
     * found by its tag, which holds its item index as an Integer; returns null when no child
     * carries that tag.
     */
    private View currentPage(PicViewerActivity activity) {
        ViewPager pager = ((ImageBrowserExt) activity.findViewById(ScreensSupport.id("imageBrowser"))).getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(pager.getCurrentItem()).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void longPressSavesThePictureOnlyWhenDownloadIsEnabled() throws Exception {
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7, (byte) 0xFF, (byte) 0xD9};
        // Every request gets the same bytes, so whichever picture is current is what gets saved.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setBody(new okio.Buffer().write(picture));
            }
        });
        // DCIM/Camera under external storage exists before the save, as on a device.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();

        PicViewerActivity closed = Robolectric.buildActivity(PicViewerActivity.class, viewer("false")).setup().get();
        currentPage(closed).performLongClick();
        // With saving off a long press opens no dialog.
        assertTrue(ScreensSupport.showing().isEmpty());

        PicViewerActivity open = Robolectric.buildActivity(PicViewerActivity.class, viewer("true")).setup().get();
        View page = currentPage(open);
        assertNotNull(page);
        page.performLongClick();
        ScreensSupport.tapInDialog("确定");
        // The save runs asynchronously; runUntil waits for its toast.
        assertTrue(ScreensSupport.runUntil(() -> ShadowToast.getTextOfLatestToast() != null));

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("保存成功"));
        // The toast is the fixed prefix followed by the saved file's path; that file is read back
        // and compared byte for byte with what the server sent.
        assertArrayEquals(picture, Files.readAllBytes(new File(toast.substring("保存成功".length())).toPath()));
    }
}
