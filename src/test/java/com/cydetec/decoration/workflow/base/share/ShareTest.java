/*
 * Exercises two native share paths on a Robolectric activity. RtcLiveApi.share receives a JSON
 * payload naming one channel and ends in a toast, because the target app is not installed.
 * ShareHelper.sharePdf must start an ACTION_SEND to a registered package carrying a FileProvider
 * content uri. The static FileProvider root cache is cleared before and after the test, so path
 * lookups use this test's directories.
 */
package com.cydetec.decoration.workflow.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.cydetec.decorationworkflow.rtc.RtcLiveApi;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Sharing from native code: the voice room's share menu, and a PDF handed to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * FileProvider keeps the roots it read (the dirs of the Context that first asked) in a static
     * cache for the process; Robolectric gives each test new dirs but keeps the class, so roots cached
     * by an earlier test (e.g. a photo taken through ImagePicker) would not contain this test's
     * files. Start and leave with an empty cache, as a new process would.
     */
    @Before
    @After
    public void clearFileProviderRoots() throws Exception {
        // sCache is a private static field reached by reflection. If the field is absent,
        // getDeclaredField throws and setup fails for every test in the class.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // Locks on the map itself, so the clear cannot interleave with another thread that holds
        // the same lock.
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    @Test
    public void roomShareGoesToWeChatAndPdfIsSentToWeChat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // One channel named: the page is shared at once; WeChat is not installed, so the code's
        // own toast answers.
        RtcLiveApi.share(activity, "{\"title\":\"工地直播\",\"description\":\"d\",\"shareType\":\"0\","
                + "\"schema\":\"https://m.example/live/1\",\"shareChannel\":[\"wechat\"]}");
        // Idles the main looper so any toast posted to it has been shown before the latest toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // A PDF goes to WeChat by an ACTION_SEND with a FileProvider uri.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        // Robolectric's package manager starts empty. Adding the activity plus an ACTION_SEND
        // filter with the default category makes this share target resolvable.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(weChat, filter);
        // The file goes under the external cache's pdf folder, a location the app's provider roots
        // must cover for a content uri to be built.
        File pdf = new File(activity.getExternalCacheDir(), "pdf/plan.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Only a header is written; the test checks the intent and never the file contents.
            out.write("%PDF-1.4".getBytes());
        }

        ShareHelper.sharePdf(activity, pdf.getAbsolutePath());

        // Returns the next intent the activity asked to start, or null if sharePdf started none.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content uri under the app's provider authority, not a raw file
        // path.
        assertEquals("com.cydetec.decorationworkflow.fileProvider", stream.getAuthority());
    }
}
