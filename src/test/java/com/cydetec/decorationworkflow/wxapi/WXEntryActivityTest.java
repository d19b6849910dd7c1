/*
 * Builds the kind of intent WeChat sends back, aimed at the package's wxapi.WXEntryActivity, with
 * a command type and an error code of 0. It checks in the manifest that this activity is exported
 * and that it finishes right after handling the intent.
 */
package com.cydetec.decorationworkflow.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat answers through <package>.wxapi.WXEntryActivity: exported, it hands the answer on and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatsAnswerIsHandedOnAndTheScreenCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent answer = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", 0);
        // Looking up the component fails with NameNotFoundException if the manifest does not
        // declare the activity.
        ActivityInfo info = app.getPackageManager().getActivityInfo(answer.getComponent(), 0);
        assertTrue("WeChat can only reach an exported entry", info.exported);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();

        assertTrue(entry.isFinishing());
    }
}
