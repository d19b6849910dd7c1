/*
 * Activity that loads one URL, passed as the "url" extra by actionStart, into a WebView with a
 * back button that finishes it. onCreate inflates the layout and stores the WebView, then
 * configures it in initWebSettings before loading the URL. The settings enable JavaScript, DOM
 * storage, database and app caches, geolocation and zoom, with API-level branches for features
 * that only newer Android versions offer.
 */
package com.cydetec.decorationworkflow.webview;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 普通的webview
 */
public class EmpytWebviewActivity extends BaseActivity {

    private WebView webView;

    public static void actionStart(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 9068, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // No new-task flag is added, so callers are expected to pass an Activity context.
        Intent intent = new Intent(context, EmpytWebviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9069, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empyt_webview);
        this.webView = (WebView) findViewById(R.id.web_view);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9071, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                EmpytWebviewActivity.this.finish();
            }
        });
        // Must come after the findViewById above, because initWebSettings configures this.webView.
        initWebSettings();
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            LogUtils.e("EmpytWebviewActivity", "接收到的webview = " + url);
            webView.loadUrl(url);
        }
    }

    /**
     * 初始化webview
     */
    private void initWebSettings() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cache and database files go under web_cache/database in the app's external cache dir;
        // getExternalCacheDir can return null when shared storage is unavailable, and this line
        // then throws.
        String cacheDirPath = getExternalCacheDir().getAbsolutePath() + File.separator + "web_cache" + File.separator + "database";
        WebSettings settings = this.webView.getSettings();
        // Geolocation data is kept in an app-private directory, separate from the external cache
        // path used for the other stores.
        settings.setGeolocationDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(cacheDirPath);
        // 524288000 bytes is 500 × 1024 × 1024, a 500 MiB cap on the app cache.
        settings.setAppCacheMaxSize(524288000);
        // LOAD_DEFAULT uses cached pages according to their HTTP cache headers.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setRenderPriority(WebSettings.RenderPriority.LOW);
        settings.setBlockNetworkImage(false);
        settings.setDatabasePath(cacheDirPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Plain file access stays on, but script in pages loaded from file URLs may not read
            // other files or content from other origins.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This setting is static, so from API 19 it applies to every WebView in the app
            // process, not only this one.
            this.webView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure subresources, such as
            // images, on API 21 and above.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Before API 19 the page is fitted into a single column instead of using the wide
        // viewport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setUseWideViewPort(true);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Pages may start audio or video without a user tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // Setting any WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (PatchProxy.proxy(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 9072, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // the default implementation cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
