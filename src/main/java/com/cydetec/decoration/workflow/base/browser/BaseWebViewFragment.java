/*
 * Hosts a WebView in a fragment and drives its whole life. onCreateView inflates the layout, finds
 * the web view, state layout and progress bar, lets subclasses hook in through initView,
 * configures settings and clients, then loads the page. handleUrl picks a POST, header or plain
 * load from the subclass hooks. The inner BaseWebViewClient and an anonymous WebChromeClient
 * forward page events to overridable fragment methods, tracking success to switch between the web
 * view and the error state layout. Pause, resume and view destruction are passed on to the
 * WebView, and destroy detaches it and tears it down.
 */
package com.cydetec.decoration.workflow.base.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.cydetec.common.browser.d.Logger;
import com.cydetec.decoration.workflow.base.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * webview 展现需要实现的基类，包括对webview的各种生命周期操作
 * 对于不需要js交互的页面特性继承自这里
 */
public abstract class BaseWebViewFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so attaching to a non-Activity context throws
     * ClassCastException. goBack uses it to finish the screen.
     */
    protected Activity mActivity;
    /**
     * When non-null at onCreateView, the layout is inflated from this context instead of the
     * fragment's inflater. Nothing in this class assigns it.
     */
    protected Context mResourceContext;
    protected FrameLayout mStateLayout;
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    /**
     * When true, page starts leave the progress bar hidden, although progress values are still
     * written to it.
     */
    protected boolean mDisAbleDefaultProgressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (mResourceContext != null) {
            view = LayoutInflater.from(mResourceContext).inflate(initLayoutId(), container, false);

        } else {
            view = inflater.inflate(initLayoutId(), container, false);
        }
        // The layout from initLayoutId must contain these three ids, or the calls below throw
        // NullPointerException.
        mWebView = view.findViewById(R.id.lib_cwb_webview);
        mStateLayout = view.findViewById(R.id.state_layout);
        // The state layout starts hidden. BaseWebViewClient shows it only when a load finishes
        // with isSuccess false.
        mStateLayout.setVisibility(View.GONE);
        mProgressBar = view.findViewById(R.id.lib_cwb_progressbar);
        // WebChromeClient reports progress from 0 to 100, so the bar takes the value directly.
        mProgressBar.setMax(100);

        // initView runs before setUpWebView, so subclasses see the views while the WebView is
        // neither configured nor loading.
        initView(view);

        setUpWebView();
        // The load comes last, so the clients and the JS interfaces from setUpWebView are in place
        // for the first page.
        handleUrl();
        return view;
    }

    /**
     * @return 展现布局id
     */
    public int initLayoutId() {
        return R.layout.lib_cwb_webview;
    }

    /**
     * 加载链接 并做相应的处理
     */
    private void handleUrl() {
        String url = initUrl();

        Map<String, String> headers = initHeader();
        HashMap<String, String> postParams = initPostParams();

        // POST wins over headers. With both hooks returning non-empty maps, only postUrl runs and
        // the headers are dropped. An empty POST map falls through, and a non-null but empty
        // header map still goes to loadWithHeader.
        if (postParams != null && postParams.size() > 0) {
            postUrl(url, postParams);
        } else if (headers != null) {
            loadWithHeader(url, headers);
        } else {
            load(url);
        }
    }

    /**
     * 初始化视图
     *
     * @param view: 顶层布局view
     */
    public void initView(View view) {

    }

    /**
     * @return 加载的链接
     */
    public abstract String initUrl();

    /**
     * @return 需要携带的header
     */

    public Map<String, String> initHeader() {
        return null;
    }

    /**
     * @return 请求链接是需要POST的参数
     */

    public HashMap<String, String> initPostParams() {
        return null;
    }

    /**
     * 发起请求
     *
     * @param url: 需要请求的链接
     */
    public void load(String url) {
        // Any throwable from loadUrl is logged and swallowed, so a failed load leaves the current
        // page as it is.
        try {
            mWebView.loadUrl(url);
            Logger.debug("BaseWebViewFragment", "url:" + url);
        } catch (Throwable e) {
            Logger.debug("BaseWebViewFragment", "WebView load errorMsg: " + e.getMessage());
        }
    }

    /**
     * @return the url the WebView shows now, or null before anything has loaded
     */
    public String getUrl() {
        return mWebView != null ? mWebView.getUrl() : null;
    }

    /**
     * Loads the current page again.
     */
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * One step back in the WebView history; on the first page the screen is closed.
     */
    public void goBack() {
        // With no history left, or no WebView yet, the hosting Activity is finished instead.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * 发起带header的请求
     *
     * @param url:    需要请求的链接
     * @param header: 请求需要携带的header
     */
    public void loadWithHeader(String url, Map<String, String> header) {
        // No null checks here: mWebView and header must both be non-null, since header.toString()
        // is called for the log.
        mWebView.loadUrl(url, header);
        Logger.debug("BaseWebViewFragment", "url:" + url);
        Logger.debug("BaseWebViewFragment", "header:" + header.toString());

    }

    /**
     * 发起请求，需要POST的参数
     *
     * @param url:    需要请求的链接
     * @param params: 需要POST的数据
     */
    public void postUrl(String url, HashMap<String, String> params) {
        // Builds a form body of key=encodedValue& pairs in HashMap iteration order. For example,
        // {a: "x y"} gives "a=x+y&". Keys are appended unencoded. Null or empty params load
        // nothing.
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            try {
                for (String key : params.keySet()) {
                    sb.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8")).append("&");
                }
                // getBytes() with no argument uses the platform default charset for the body.
                mWebView.postUrl(url, sb.toString().getBytes());
            } catch (UnsupportedEncodingException e) {
                Logger.error("BaseWebViewFragment", "get url error :" + e.getMessage());
            }
        }
    }

    /**
     * 向webView注入供js调用的对象
     *
     * @param object： 注入的对象
     * @param name     js中使用的对象名
     */
    public void addJavascriptInterface(Object object, String name) {
        // Only valid from onCreateView onward, once mWebView is assigned. onRegisterJS is called
        // at that point.
        mWebView.addJavascriptInterface(object, name);
    }

    /**
     * 给webView进行基本设置
     */

    private void setUpWebView() {
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Both clients come from overridable factories, so subclasses can replace them. Replacing
        // them drops the forwarding to the fragment hooks below.
        mWebView.setWebViewClient(initWebViewClient());
        mWebView.setWebChromeClient(initWebChromeClient());

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true); //启用js脚本（很多站点依赖js）
        webSettings.setAllowFileAccess(false); //禁止访问文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);


        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setBuiltInZoomControls(false); //不使用内置缩放控件
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Mixed-content mode and third-party cookies are API 21 features, so they are set only
        // from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // These removals run only on API levels from Honeycomb up to, but not including, Jelly
        // Bean MR1. Failures are logged and setup continues.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 移除系统默认注入的js接口
            try {
                mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
                Logger.error("BaseWebViewFragment", e.getMessage());
            }

        }
        // Remote debugging of page content is switched on only when Logger.isDebug is set and the
        // API supports it.
        if (Logger.isDebug && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Subclass settings go first and JS registration second, both after the base settings and
        // before handleUrl loads anything.
        onSetUpWebView();
        onRegisterJS();
    }

    /**
     * @return webViewClient
     */

    public WebViewClient initWebViewClient() {
        return new BaseWebViewClient();
    }

    /**
     * @return webChromeClient
     */
    public WebChromeClient initWebChromeClient() {
        // Only progress and alerts are forwarded. Every other chrome event keeps the
        // WebChromeClient default.
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                BaseWebViewFragment.this.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return BaseWebViewFragment.this.onJsAlert(view, url, message, result);
            }
        };

    }

    /**
     * 设置Webview后调用 让子类有额外的设置
     */
    public void onSetUpWebView() {
    }

    /**
     * 设置js方法
     */
    public void onRegisterJS() {
    }

    /**
     * 对webView loading状态变化的回调
     *
     * @param view
     * @param newProgress
     */
    public void onProgressChanged(WebView view, int newProgress) {
        // Requires mProgressBar, which onCreateView assigns before any load can report progress.
        mProgressBar.setProgress(newProgress);
    }

    /**
     * 是否在webView中拦截链接
     *
     * @param view
     * @param url
     * @return false 由webView自行加载链接
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false lets the WebView load the link itself.
        return false;
    }

    /**
     * 处于页面加载完成回调
     *
     * @param view
     * @param url
     * @param success: 页面是否加载成功
     */
    public void onPageFinished(WebView view, String url, boolean success) {
    }

    /**
     * js的alert回调
     *
     * @param view
     * @param url
     * @param message
     * @param result
     * @return
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // false leaves the alert to the WebView's default handling.
        return false;
    }

    /**
     * 加载失败的回调
     */
    public void handleError() {
        // Replaces the page body with a single space through a javascript: URL, clearing partly
        // rendered content. It is called from onReceivedError and from non-debug SSL errors.
        mWebView.loadUrl("javascript:document.body.innerHTML=\"" + " " + "\"");
    }

    /**
     * 页面开始加载回调
     *
     * @param view
     * @param url
     * @param favicon
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers calls before onCreateView has assigned mWebView.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }

    }

    @Override
    public void onDestroyView() {
        // Tears the WebView down before the fragment's own view teardown.
        destroy();
        super.onDestroyView();
    }

    public void destroy() {
        if (mWebView != null) {

            // The view is detached from its parent first, then loading is stopped and state is
            // cleared. Only the final destroy call is wrapped, and its failure is logged.
            ViewParent parent = mWebView.getParent();
            if (parent != null)
                ((ViewGroup) parent).removeView(mWebView);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
                Logger.error("BaseWebViewFragment", ex.getMessage());
            }
        }

    }

    /**
     * Tracks per load whether an error arrived between page start and page finish.
     */
    protected class BaseWebViewClient extends WebViewClient {

        private boolean isSuccess;

        public BaseWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("BaseWebViewFragment", "shouldOverrideUrlLoading url:" + url);
            return BaseWebViewFragment.this.shouldOverrideUrlLoading(view, url);

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.debug("BaseWebViewFragment", "onPageStarted:" + url);
            // Reset on every start. For example: start sets it true, an error sets it false, and
            // finish then hides the web view, shows the state layout and passes success=false to
            // the subclass.
            isSuccess = true;
            mWebView.setVisibility(View.VISIBLE);
            if (!mDisAbleDefaultProgressBar) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mStateLayout.setVisibility(View.GONE);
            BaseWebViewFragment.this.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden on every finish, whatever mDisAbleDefaultProgressBar says.
            mProgressBar.setVisibility(View.GONE);
            Logger.debug("BaseWebViewFragment", "onPageFinished:" + url);

            if (!isSuccess) {
                mWebView.setVisibility(View.GONE);
                mStateLayout.setVisibility(View.VISIBLE);
                Logger.error("BaseWebViewFragment", "onPageFinished:" + url);
            }
            BaseWebViewFragment.this.onPageFinished(view, url, isSuccess);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isSuccess = false;
            handleError();
            Logger.error("BaseWebViewFragment", "onReceivedError:" + failingUrl);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (Logger.isDebug) {
                isSuccess = true;
                //测试环境忽略证书错误
                handler.proceed();

            } else {
                // Outside debug builds the default handling runs, the load is marked failed and
                // the body is cleared, so onPageFinished shows the state layout.
                isSuccess = false;
                super.onReceivedSslError(view, handler, error);
                handleError();
            }

            Logger.debug("BaseWebViewFragment", "onReceivedSslError:" + error.getUrl());

        }
    }
}
