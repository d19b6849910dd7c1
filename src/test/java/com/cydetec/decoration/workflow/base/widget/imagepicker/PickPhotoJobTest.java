/*
 * Drives the photo picker from a page. The pickphoto call starts ImageGridActivity, which reads
 * the fake media store Media. The grid's result goes back to the page, which uploads the photos to
 * a MockWebServer and runs its onPicked callback. The first test picks through the grid UI and
 * accepts the URLs in any order. The second skips the grid, sends two items with
 * useContentComponent set, and delays the first upload to show the picked order is kept. Media
 * reads the static photos array, so each test must fill it before the provider answers.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.decoration.workflow.base.widget.imagepicker.activity.ImageGridActivity;
import com.cydetec.decoration.workflow.base.widget.imagepicker.bean.ImageItem;
import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * pickphoto from a page: the album grid lists the device's images, two are picked, and back on
 * the page they are uploaded to the app's upload endpoint and the page's callback gets their URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPhotoJobTest {
    /**
     * Static because Robolectric creates the provider, and the provider can only reach test data
     * through a static field.
     */
    private static String[] photos;
    private final MockWebServer server = new MockWebServer();

    /** The media store of the device: the two photos. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection, and each row is path, file name, then
            // 1000 minus the index: the first photo gets 1000, the second 999. A row fits only if
            // the projection has exactly these three columns in this order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // photos must be set before any query arrives, or reading its length throws.
            for (int i = 0; i < photos.length; i++) {
                cursor.addRow(new Object[]{photos[i], new File(photos[i]).getName(), 1000L - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() throws Exception {
        PhotosSupport.logout();
        server.shutdown();
    }

    @Test
    public void pickedPhotosAreUploadedAndGivenToThePage() throws Exception {
        // init returns the application whose cache dir holds the photo files; useServer sends the
        // app's requests to the mock server.
        Application app = PhotosSupport.init();
        ScreensSupport.useServer(server);
        photos = new String[]{photo(app, "a.jpg"), photo(app, "b.jpg")};
        // Registers Media under the media store authority, so the picker's image queries reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        ActivityController<JsBridgeWebViewActivity> page = PhotosSupport.openPageController("https://page.invalid/album");
        PhotosSupport.pageCalls(page.get(), "beikejinggong://pickphoto?callback=onPicked&limit_count=2");
        Intent toGrid = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), ScreensSupport.className(toGrid));

        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, toGrid).setup().get();
        RecyclerView cells = findRecycler(grid.getWindow().getDecorView());
        assertNotNull(cells);
        // The grid reaches three cells for two photos; the clicks below use cells 1 and 2 for the
        // photos.
        assertTrue(ScreensSupport.runUntil(() -> cells.getAdapter().getItemCount() == 3));
        // Until it is measured and laid out, the RecyclerView has no child views to click.
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 1080, 1920);
        cells.getChildAt(1).findViewById(ScreensSupport.id("checkView")).performClick();
        cells.getChildAt(2).findViewById(ScreensSupport.id("checkView")).performClick();
        // The done button reads 2 of 2, matching limit_count=2 in the page's call.
        ScreensSupport.withText(grid.getWindow().getDecorView(), "完成(2/2)").performClick();
        assertEquals(ImageGridActivity.RESULT_CODE_ITEMS, shadowOf(grid).getResultCode());

        // One reply per upload, served in request order. The assertion below only checks that both
        // URLs are present.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":2000,\"message\":\"ok\",\"data\":{\"url\":\"https://img.invalid/1.jpg\"}}"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":2000,\"message\":\"ok\",\"data\":{\"url\":\"https://img.invalid/2.jpg\"}}"));
        // Pausing before and resuming after the result delivers it the way a returning activity
        // would receive it.
        page.pause();
        shadowOf(page.get()).receiveResult(toGrid, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        page.resume();

        String js = awaitOnPicked(page.get());
        // The URLs appear URL-encoded inside the script, so the encoded forms are searched for.
        assertTrue(js, js.contains("https%3A%2F%2Fimg.invalid%2F1.jpg") && js.contains("https%3A%2F%2Fimg.invalid%2F2.jpg"));
    }

    /**
     * With useContentComponent the photos go through the object-storage upload (OssService), one
     * after the other, so the page gets the URLs in the order picked even when the first answer is
     * the slower one (the parallel PhotoUploader would give them in the order answered).
     */
    @Test
    public void contentComponentUploadGivesPageTheUrlsInPickedOrder() throws Exception {
        Application app = PhotosSupport.init();
        ScreensSupport.useServer(server);
        // A dispatcher replaces the queue. It reads each multipart body and delays the headers of
        // c.jpg's reply by 1500 ms, so c's answer arrives after d's.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean first = request.getBody().readUtf8().contains("filename=\"c.jpg\"");
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setHeadersDelay(first ? 1500 : 0, TimeUnit.MILLISECONDS)
                        .setBody("{\"code\":2000,\"message\":\"ok\",\"data\":{\"url\":\"https://img.invalid/"
                                + (first ? "c" : "d") + ".jpg\"}}");
            }
        });
        ActivityController<JsBridgeWebViewActivity> page = PhotosSupport.openPageController("https://page.invalid/album");
        PhotosSupport.pageCalls(page.get(), "beikejinggong://pickphoto?callback=onPicked&limit_count=2&useContentComponent=true");
        Intent toGrid = shadowOf(page.get()).getNextStartedActivity();
        // The grid is never opened; its result is built directly from two photo paths, in the
        // order c then d.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String name : new String[]{"c.jpg", "d.jpg"}) {
            ImageItem item = new ImageItem();
            item.path = photo(app, name);
            items.add(item);
        }
        page.pause();
        shadowOf(page.get()).receiveResult(toGrid, ImageGridActivity.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImageGridActivity.EXTRA_RESULT_ITEMS, items));
        page.resume();

        String js = awaitOnPicked(page.get());
        // The exact script: c comes before d even though c answered later. Each URL is encoded,
        // and the array is wrapped in onPicked(...).
        assertEquals("onPicked([\"https%3A%2F%2Fimg.invalid%2Fc.jpg\",\"https%3A%2F%2Fimg.invalid%2Fd.jpg\"]);", js);
        // The first recorded request shows which upload path the content-component route uses.
        assertEquals("/foreman/picture/upload", server.takeRequest().getPath());
    }

    private static String photo(Application app, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small but real JPEG, so anything that decodes the file succeeds.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Depth-first search that returns the first RecyclerView met, or null if the tree has none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the looper until the page has run its onPicked(...) callback, and returns that script. */
    private static String awaitOnPicked(JsBridgeWebViewActivity page) throws Exception {
        // A one-element array lets the lambda keep the script between rounds.
        String[] js = new String[1];
        assertTrue(ScreensSupport.runUntil(() -> {
            // Once an onPicked script has been seen it is kept, so a later script run by the page
            // cannot replace it before the loop ends.
            String run = js[0] != null && js[0].startsWith("onPicked(") ? js[0] : PhotosSupport.scriptRunBy(page);
            js[0] = run;
            return run != null && run.startsWith("onPicked(");
        }));
        return js[0];
    }
}
