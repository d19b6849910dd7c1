package com.cydetec.decoration.workflow.base.widget.imagepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.decoration.workflow.base.bean.PhotoEditInfo;
import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;
import com.cydetec.support.oss.bean.ImageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * photoedit/single from a page: the tag editor loads the page's photo, a room and then a quick tag
 * make the one tag, and saving returns 33682 with the saved original and the composed image;
 * a mirrored or deleted tag is not saved with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTagJobTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        PhotosSupport.logout();
        server.shutdown();
    }

    @Test
    public void taggedPhotoIsSavedAndReturned() throws Exception {
        AddTagActivity editor = openEditor();
        addTag(editor, "厨房");

        PhotoEditInfo info = save(editor);
        assertTrue(info.getOriginalImageUrl(), new File(info.getOriginalImageUrl()).length() > 0);
        assertTrue(info.getImageUrl(), new File(info.getImageUrl()).length() > 0);
        assertEquals("厨房", info.getPosition());
        assertEquals(Collections.singletonList("L7"), info.getLabelCodes());
    }

    /** A tag mirrored, then deleted, then a new one: the result holds only the tag on screen. */
    @Test
    public void mirroredAndDeletedTagsAreNotSaved() throws Exception {
        AddTagActivity editor = openEditor();
        addTag(editor, "厨房");
        lastTag(editor).findViewById(ScreensSupport.id("iv_tag_change")).performClick();
        lastTag(editor).findViewById(ScreensSupport.id("iv_tag_del")).performClick();
        addTag(editor, "卫生间");

        assertEquals("卫生间", save(editor).getPosition());
        ImageInfo tags = (ImageInfo) shadowOf(editor).getResultIntent().getSerializableExtra("watermark_save_imageinfo");
        assertNotNull(tags);
        assertEquals(1, tags.labels.size());
        assertEquals(1, tags.labels.get(0).direction); // a new tag points left
    }

    /** Back on the tag page of the sheet steps back to the room page; one press does not close it. */
    @Test
    public void backOnTagPageReturnsToRoomPage() throws Exception {
        AddTagActivity editor = openEditor();
        editor.findViewById(ScreensSupport.id("btn_add_tag")).performClick();
        ScreensSupport.run(50);
        Dialog sheet = ScreensSupport.showing().get(ScreensSupport.showing().size() - 1);
        tapItem(sheet.getWindow().getDecorView(), "厨房");

        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ScreensSupport.run(50);

        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(ScreensSupport.id("layout_page1")).getVisibility());
    }

    /** The editor is recreated (e.g. rotated) with the sheet open: the sheet, empty now, closes. */
    @Test
    public void openSheetClosesWhenTheEditorIsRecreated() throws Exception {
        ActivityController<AddTagActivity> controller = openEditorController();
        controller.get().findViewById(ScreensSupport.id("btn_add_tag")).performClick();
        ScreensSupport.run(50);

        controller.recreate();
        ScreensSupport.run(50);

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("EditTagViewFragment"));
        addTag(controller.get(), "厨房");
        assertNotNull(ScreensSupport.withText(lastTag(controller.get()), "厨房水管"));
    }

    private AddTagActivity openEditor() throws Exception {
        return openEditorController().get();
    }

    /** The page opens the editor (request 4132) on its photo, loaded from the server. */
    private ActivityController<AddTagActivity> openEditorController() throws Exception {
        PhotosSupport.init();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(jpeg.toByteArray())));

        JsBridgeWebViewActivity page = PhotosSupport.openPage("https://page.invalid/photos");
        PhotosSupport.pageCalls(page, "beikejinggong://photoedit/single?pic_url=" + enc(server.url("/p.jpg").toString())
                + "&callback=onEdited&cancelcallback=onCancel&page1_title=" + enc("选择空间")
                + "&page1_roomtags=" + enc("[\"厨房\",\"卫生间\"]")
                + "&page2_quicktags=" + enc("[{\"labelCode\":\"L7\",\"labelName\":\"水管\"}]"));
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        Intent toEditor = started.intent;
        assertEquals(AddTagActivity.class.getName(), ScreensSupport.className(toEditor));
        assertEquals(4132, started.requestCode);

        ActivityController<AddTagActivity> editor = Robolectric.buildActivity(AddTagActivity.class, toEditor).setup();
        ImageView image = editor.get().findViewById(ScreensSupport.id("image"));
        assertTrue(ScreensSupport.runUntil(() -> image.getDrawable() != null));
        return editor;
    }

    /** "Add tag", then a room and the quick tag 水管 in the sheet. */
    private static void addTag(AddTagActivity editor, String room) throws Exception {
        editor.findViewById(ScreensSupport.id("btn_add_tag")).performClick();
        ScreensSupport.run(50);
        View sheet = ScreensSupport.showing().get(ScreensSupport.showing().size() - 1).getWindow().getDecorView();
        tapItem(sheet, room);
        tapItem(sheet, "水管");
        ScreensSupport.run(50);
    }

    /** The tag view added last to the photo. */
    private static View lastTag(AddTagActivity editor) {
        ViewGroup photo = editor.findViewById(ScreensSupport.id("rl_image"));
        return photo.getChildAt(photo.getChildCount() - 1);
    }

    /** Taps "save" and returns the PhotoEditInfo of result 33682. */
    private static PhotoEditInfo save(AddTagActivity editor) throws Exception {
        editor.findViewById(ScreensSupport.id("tv_ok")).performClick();
        assertTrue(ScreensSupport.runUntil(editor::isFinishing));
        assertEquals(33682, shadowOf(editor).getResultCode());
        PhotoEditInfo info = shadowOf(editor).getResultIntent().getParcelableExtra("watermark_save_path");
        assertNotNull(info);
        return info;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Lays the sheet out and taps the list row showing this text. */
    private static void tapItem(View sheet, String text) throws Exception {
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, 1080, 1920);
        View v = ScreensSupport.withText(sheet, text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        ScreensSupport.run(20);
    }
}
