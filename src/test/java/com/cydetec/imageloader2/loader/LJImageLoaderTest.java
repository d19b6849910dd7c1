package com.cydetec.imageloader2.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.imageloader2.imagei.ImageDownLoadCallBack;
import com.cydetec.imageloader2.utils.DownLoadImageService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * An image from a local server: into an ImageView cut to a circle, and downloaded at full size
 * through DownLoadImageService.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LJImageLoaderTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsIntoViewAsCircleAndDownloads() throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.start();
        String url = server.url("/a.png").toString();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LJImageLoader.init(activity);

        ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
        LJImageLoader.with(activity).url(url).asCircle().into(view);
        for (int i = 0; i < 3000 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable drawable = view.getDrawable();
        assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(15, 15));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Bitmap> loaded = new AtomicReference<>();
        LJImageLoader.downloadImage(new DownLoadImageService(activity, server.url("/b.png").toString(), new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                loaded.set(bitmap);
                done.countDown();
            }

            @Override
            public void onDownLoadFailed() {
                done.countDown();
            }
        }));
        for (int i = 0; i < 3000 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loaded.get());
        assertEquals(40, loaded.get().getWidth());
        assertEquals(20, loaded.get().getHeight());
        assertEquals(2, server.getRequestCount());
    }
}
