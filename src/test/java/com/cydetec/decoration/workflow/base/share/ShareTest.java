package com.cydetec.decoration.workflow.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.cydetec.decoration.workflow.base.config.AppContext;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decorationworkflow.rtc.RtcLiveApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Sharing from native code: the voice room's share menu, and a PDF handed to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void roomShareGoesToWeChatAndPdfIsSentToWeChat() throws Exception {
        AppContext ctx = new AppContext();
        ctx.setContext(RuntimeEnvironment.getApplication());
        AppHolder.setContextProvider(ctx);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // One channel named: the page is shared at once; WeChat is not installed, so the code's
        // own toast answers.
        RtcLiveApi.share(activity, "{\"title\":\"工地直播\",\"description\":\"d\",\"shareType\":\"0\","
                + "\"schema\":\"https://m.example/live/1\",\"shareChannel\":[\"wechat\"]}");
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // A PDF goes to WeChat by an ACTION_SEND with a FileProvider uri.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(weChat, filter);
        File pdf = new File(activity.getExternalCacheDir(), "pdf/plan.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4".getBytes());
        }

        ShareHelper.sharePdf(activity, pdf.getAbsolutePath());

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cydetec.decorationworkflow.fileProvider", stream.getAuthority());
    }
}
