/*
 * Robolectric tests drive the photobrowser scheme calls from a page. The single-photo case serves
 * a real PNG from MockWebServer and checks the pixel the dialog displays. The recreation case only
 * needs the dialog to exist, so its URL never loads. The multiple case checks the extras handed to
 * PicViewerActivity. Native graphics mode makes Bitmap encode and decode real pixels, which the
 * colour check depends on.
 */
package com.cydetec.decorationworkflow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.main.activity.PicViewerActivity;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * photobrowser/single from a page: the scheme handler posts ShowSinglePhotoEvent, the page's
 * activity opens SinglePhotoDialog with pic_url, and the dialog shows the photo from the server.
 * photobrowser/multiple: ShowMultiPhotoEvent reaches the resumed page, which opens PicViewerActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SinglePhotoJobTest {
    /**
     * Started only by the test that serves a photo; the others never use it.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        PhotosSupport.logout();
        server.shutdown();
    }

    @Test
    public void pageShowsOnePhotoInTheDialog() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded centre pixel can be compared exactly with the green
        // fill.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Enqueued before start, so the first request the server receives gets this photo.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        server.start();

        JsBridgeWebViewActivity page = PhotosSupport.openPage("https://page.invalid/photos");
        PhotosSupport.pageCalls(page, "beikejinggong://photobrowser/single?pic_url=" + server.url("/site/1.png"));

        SinglePhotoDialog dialog = (SinglePhotoDialog) page.getSupportFragmentManager().findFragmentByTag("SinglePhotoDialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        ImageView image = dialog.getView().findViewById(ScreensSupport.id("image"));
        // Waits until a real bitmap is showing, not merely any drawable set on the view.
        assertTrue(ScreensSupport.runUntil(() -> image.getDrawable() instanceof BitmapDrawable));
        // The first recorded request must be the photo path from pic_url, so the dialog loaded
        // that URL.
        assertEquals("/site/1.png", server.takeRequest().getPath());
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** The page is recreated (e.g. rotated) while the photo shows: the dialog goes without a crash. */
    @Test
    public void pageWithThePhotoShowingIsRecreated() throws Exception {
        ActivityController<JsBridgeWebViewActivity> controller = PhotosSupport.openPageController("https://page.invalid/photos");
        // The .invalid host never resolves; only the dialog's presence matters here.
        PhotosSupport.pageCalls(controller.get(), "beikejinggong://photobrowser/single?pic_url=https://img.invalid/1.png");
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("SinglePhotoDialog"));

        // Passes when recreation throws nothing with the dialog fragment attached.
        controller.recreate();
    }

    @Test
    public void pageOpensTheViewerWithItsPictures() throws Exception {
        String data = "[\"https://img.invalid/a.jpg\",\"https://img.invalid/b.jpg\"]";
        JsBridgeWebViewActivity page = PhotosSupport.openPage("https://page.invalid/photos");
        // The JSON array is URL-encoded so its quotes and commas survive the scheme's query
        // string.
        PhotosSupport.pageCalls(page, "beikejinggong://photobrowser/multiple?data=" + URLEncoder.encode(data, "UTF-8")
                + "&index=1&download_enable=false");

        Intent viewer = ScreensSupport.nextStarted();
        assertEquals(PicViewerActivity.class.getName(), ScreensSupport.className(viewer));
        // Every extra is passed through as a string, including the index "1" and "false", not
        // parsed into numbers or booleans.
        assertEquals(data, viewer.getStringExtra("data"));
        assertEquals("1", viewer.getStringExtra("index"));
        assertEquals("false", viewer.getStringExtra("download_enable"));
    }
}
