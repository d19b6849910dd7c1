package com.cydetec.common.log;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.cydetec.decoration.workflow.base.config.AppContext;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decorationworkflow.utils.chat.ChatLogDependency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The app's log set-up (MyApplication: LogSdk.init(this, new ChatLogDependency())) writes Logg lines to its file. */
@RunWith(RobolectricTestRunner.class)
public class LoggTest {

    @Test
    public void loggLineLandsInTheLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext ctx = new AppContext();
        ctx.setContext(app);
        AppHolder.setContextProvider(ctx);
        LogSdk.init(app, new ChatLogDependency());
        LogSdk.setUcId("1000123");

        Logg.e("IMManager", "refreshOauthToken failed,error: %s", "E401");

        File[] files = new File(app.getFilesDir(), "cydetec_log").listFiles();
        assertTrue(files != null && files.length == 1);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains(" E [1000123] IMManager: refreshOauthToken failed,error: E401"));
    }
}
