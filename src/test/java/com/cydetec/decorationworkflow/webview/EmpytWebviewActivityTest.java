package com.cydetec.decorationworkflow.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cydetec.decoration.workflow.base.config.AppContext;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decorationworkflow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The plain web page (scheme decorate/webbrowser/easy): opened with a url, it loads it; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class EmpytWebviewActivityTest {

    @Test
    public void plainPageLoadsTheUrlAndBackCloses() throws Exception {
        AppContext ctx = new AppContext();
        ctx.setContext(RuntimeEnvironment.getApplication());
        AppHolder.setContextProvider(ctx);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("<html><body>rules</body></html>"));
            server.start();
            String url = server.url("/pre?a=1").toString() + "&returnurl=" + "https%3A%2F%2Fm.example%2Fdone";
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

            EmpytWebviewActivity.actionStart(caller, url);

            Intent started = shadowOf(caller).getNextStartedActivity();
            EmpytWebviewActivity page = Robolectric.buildActivity(EmpytWebviewActivity.class, started).setup().get();
            WebView webView = page.findViewById(R.id.web_view);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            page.findViewById(R.id.btn_back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
