/*
 * Runs the check-in flow from a web page's signandshare call. The setup is a location fix near the
 * task point and a photo written where the image picker expects it; the test then opens the
 * preview screen and presses the sign or share button. MockWebServer answers the photo upload and
 * then the check-in, in that order. The tests read the recorded requests, the form body, the
 * script run on the page and, for sharing, the saved composed image. openPreview is shared by all
 * three tests and resets process-wide state first; page keeps the activity it opens so the
 * callback script can be read later.
 */
package com.cydetec.decorationworkflow.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cydetec.decoration.workflow.base.widget.imagepicker.ImagePicker;
import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * signandshare from a page: camera, then the check-in preview (within range of the task point it
 * shows the task's address), "签到" uploads the photo and submits the check-in to the server, and
 * the page's callback runs. The photo is decoded as on a device (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInJobTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        PhotosSupport.logout();
        server.shutdown();
    }

    /**
     * Set by openPreview; the tests read the callback script that the finished check-in runs on
     * this page.
     */
    private JsBridgeWebViewActivity page;

    /** signandshare from a page, the photo taken: the check-in preview, within range of the task point. */
    private SignedPreviewActivity openPreview() throws Exception {
        // As in a fresh process: FileProvider has not yet cached its roots (an earlier test's files
        // directory, which Robolectric replaces per test) and there is no location client bound to
        // an earlier test's Application.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Drops the LocationManager2 singleton so the next one is made for this test's
        // Application.
        ReflectionHelpers.setStaticField(LocationManager2.class, "instance", null);
        Application app = PhotosSupport.init();
        ScreensSupport.useServer(server);
        // The network provider reports 39.9152, 116.4040, about 10 m from the task point
        // 39.915119, 116.403963 given in the call and well inside its range of 500, so the preview
        // shows the task's address.
        LocationManager platform = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(platform).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9152);
        fix.setLongitude(116.4040);
        fix.setTime(System.currentTimeMillis());
        shadowOf(platform).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        page = PhotosSupport.openPage("https://page.invalid/agenda");
        // The query carries the task data that the preview and check-in use: address, agendaId 77,
        // callback onSigned, the task point and the range.
        PhotosSupport.pageCalls(page, "beikejinggong://signandshare?taskTypeName=%E9%9A%90%E8%94%BD%E5%B7%A5%E7%A8%8B"
                + "&address=Site%20A&relationType=1&agendaId=77&callback=onSigned&clockInType=1"
                + "&lat=39.915119&lng=116.403963&range=500&sourceType=0");

        // A 40 x 30 photo, wider than high; retakenPhotoIsShown relies on that shape.
        answerCamera(page, 40, 30);

        // The camera result makes the page start the preview; the test builds that activity itself
        // from the captured intent.
        Intent toPreview = ScreensSupport.nextStarted();
        assertEquals(SignedPreviewActivity.class.getName(), ScreensSupport.className(toPreview));
        SignedPreviewActivity preview = Robolectric.buildActivity(SignedPreviewActivity.class, toPreview).setup().get();
        ScreensSupport.run(100);
        TextView location = preview.findViewById(ScreensSupport.id("tv_location"));
        assertEquals("Site A", location.getText().toString());
        return preview;
    }

    /** The camera that the activity opened takes a width x height photo and answers OK. */
    private static void answerCamera(Activity activity, int width, int height) throws Exception {
        // The activity must have started an image-capture intent; it is taken from the shadow's
        // queue of started activities.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The JPEG goes to the path the image picker reads after capture, since the result
        // delivered below carries no data.
        try (FileOutputStream out = new FileOutputStream(ImagePicker.getInstance().getTakeImagePath(activity.getContentResolver()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void photoCheckInReachesServerAndPage() throws Exception {
        SignedPreviewActivity preview = openPreview();
        // Queued responses are served in order: the first answers the upload with the photo URL,
        // the second the check-in.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":2000,\"message\":\"ok\",\"data\":{\"url\":\"https://img.invalid/sign.jpg\"}}"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":2000,\"message\":\"ok\"}"));
        preview.findViewById(ScreensSupport.id("tv_sign")).performClick();
        // The preview finishes once the check-in is done; runUntil keeps the looper running until
        // then.
        assertTrue(ScreensSupport.runUntil(preview::isFinishing));

        assertEquals("/foreman/picture/upload", server.takeRequest().getPath());
        RecordedRequest checkIn = server.takeRequest();
        assertEquals("/foreman/appapi/v1/agenda/checkin", checkIn.getPath());
        // The form is URL-decoded so that the photo URL can be matched as plain text.
        String form = URLDecoder.decode(checkIn.getBody().readUtf8(), "UTF-8");
        // The form carries the URL the upload answered, the agendaId from the page's call, and
        // locationState=1 for a fix inside the range.
        assertTrue(form, form.contains("photoUrl=https://img.invalid/sign.jpg"));
        assertTrue(form, form.contains("agendaId=77"));
        assertTrue(form, form.contains("locationState=1"));
        // The callback named in the query runs on the page without arguments.
        assertEquals("onSigned();", PhotosSupport.scriptRunBy(page));
    }

    /** Taking the photo again: the new photo replaces the first in the preview. */
    @Test
    public void retakenPhotoIsShown() throws Exception {
        SignedPreviewActivity preview = openPreview();
        android.widget.ImageView shown = preview.findViewById(ScreensSupport.id("iv_photo"));
        // Waits for the first photo to be shown, so the later check cannot pass on a view that was
        // empty before.
        assertTrue(ScreensSupport.runUntil(() -> shown.getDrawable() != null));
        preview.findViewById(ScreensSupport.id("layout_recapture")).performClick();
        // The retake is 30 x 40, higher than wide, where the first was 40 x 30; once the shown
        // drawable is taller than wide, the new photo has replaced the first.
        answerCamera(preview, 30, 40);
        assertTrue(ScreensSupport.runUntil(() -> shown.getDrawable().getIntrinsicHeight() > shown.getDrawable().getIntrinsicWidth()));
    }

    /**
     * "签到并分享": after the check-in succeeded the composed preview is saved and handed to WeChat
     * through ShareHelper; the WeChat API finds no WeChat on this device, so the code's own toast answers.
     */
    @Test
    public void checkInAndShareSendsComposedImageToWeChat() throws Exception {
        SignedPreviewActivity preview = openPreview();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":2000,\"message\":\"ok\",\"data\":{\"url\":\"https://img.invalid/sign.jpg\"}}"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":2000,\"message\":\"ok\"}"));
        View composed = preview.findViewById(ScreensSupport.id("image_builder"));
        preview.findViewById(ScreensSupport.id("tv_share")).performClick();
        assertTrue(ScreensSupport.runUntil(preview::isFinishing));

        assertEquals("/foreman/picture/upload", server.takeRequest().getPath());
        assertEquals("/foreman/appapi/v1/agenda/checkin", server.takeRequest().getPath());
        assertEquals("onSigned();", PhotosSupport.scriptRunBy(page));
        String photo = ImagePicker.getInstance().getTakeImagePath(preview.getContentResolver());
        // Files in the app's Pictures folder other than the camera photo: exactly one, the saved
        // composed image.
        File[] saved = preview.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles(f -> !f.getPath().equals(photo));
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved bitmap has the size of the image_builder view, so the whole composed view was
        // drawn into it.
        assertEquals(composed.getWidth() + "x" + composed.getHeight(), image.getWidth() + "x" + image.getHeight());
        // The expected toast text is looked up by resource name and compared with the latest toast
        // shown.
        int notInstalled = preview.getResources().getIdentifier("uninstall_wechat", "string", preview.getPackageName());
        assertEquals(preview.getString(notInstalled), ShadowToast.getTextOfLatestToast());
    }
}
