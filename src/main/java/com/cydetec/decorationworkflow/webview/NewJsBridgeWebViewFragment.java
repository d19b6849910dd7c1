/*
 * Hosts a web page in a WebView and connects it to native features such as sharing, photo upload,
 * location, QR scanning, wallet payment, screenshots and full-screen video. Setup runs in this
 * order: onCreate reads the arguments and registers for bus events, onCreateView and initView wire
 * up the views, initUrl turns the launch arguments into title-bar and bottom-button settings plus
 * the page URL, and load fetches it, adding static device and user data for whitelisted domains.
 * Native code reaches the page only through checkJsMethodExists, callJsMethod and evaluateJs, and
 * each accepts only plain or dotted function names. Page requests arrive as bus events handled on
 * the main thread, and most of them are dropped while the fragment is not resumed. File uploads
 * hold the WebView's chooser callback until onActivityResult hands it a file or
 * cancelPendingUpload hands it null.
 */
package com.cydetec.decorationworkflow.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.bkjf.walletsdk.BKJFWalletService;
import com.bkjf.walletsdk.common.listener.BKCompletionListener;
import com.homelink.ljpermission.PermissionHelper;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.decoration.workflow.base.bean.LocationInfoBean;
import com.cydetec.decoration.workflow.base.bean.PhotoEditInfo;
import com.cydetec.decoration.workflow.base.browser.BaseWebViewFragment;
import com.cydetec.decoration.workflow.base.browser.WithTitleBarWebViewFragment;
import com.cydetec.decoration.workflow.base.browser.bridge.JsBridge;
import com.cydetec.decoration.workflow.base.browser.bridge.ShareJsBridge;
import com.cydetec.decoration.workflow.base.browser.util.DomainCheckUtil;
import com.cydetec.decoration.workflow.base.browser.util.ImageLoader2;
import com.cydetec.decoration.workflow.base.browser.model.BaseRightButtonBean;
import com.cydetec.decoration.workflow.base.browser.model.BaseShareEntity;
import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.view2.StringCallback;
import com.cydetec.decoration.workflow.base.error.ErrorReporter;
import com.cydetec.decoration.workflow.base.event.EvaluateJSEvent;
import com.cydetec.decoration.workflow.base.event.LocationInfoEvent;
import com.cydetec.decoration.workflow.base.event.OperateWalletEvent;
import com.cydetec.decoration.workflow.base.event.QrCodeEvent;
import com.cydetec.decoration.workflow.base.event.ScreenshotAndShareEvent;
import com.cydetec.decoration.workflow.base.event.ShowMultiPhotoEvent;
import com.cydetec.decoration.workflow.base.event.WebNotificationEvent;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.cydetec.decoration.workflow.base.share.ShareDialog;
import com.cydetec.decoration.workflow.base.share.ShareHelper;
import com.cydetec.decoration.workflow.base.share.ShareType;
import com.cydetec.decoration.workflow.base.tracking.FragmentContext;
import com.cydetec.decoration.workflow.base.tracking.SessionTracker;
import com.cydetec.decoration.workflow.base.utils.AppInfo;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.utils.GsonUtils3;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.StringUtils2;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.UrlUtils;
import com.cydetec.decoration.workflow.base.utils.WeChatPayHelper;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.view.CustomDialog;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.base.widget.LoadingDialog;
import com.cydetec.decoration.workflow.base.widget.MyTitleBar;
import com.cydetec.decoration.workflow.base.widget.imagepicker.ImagePicker;
import com.cydetec.decoration.workflow.base.widget.imagepicker.activity.ImageGridActivity;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ImageFileUtil;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ScreenUtil2;
import com.cydetec.decoration.workflow.base.widget.imagepicker.bean.ImageItem;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.PermissionConstants;
import com.cydetec.decorationworkflow.commons.bean.BKJFResultBean;
import com.cydetec.decorationworkflow.commons.bean.StaticDataBean;
import com.cydetec.decorationworkflow.location.LocationManager2;
import com.cydetec.decorationworkflow.location.SignedPreviewActivity;
import com.cydetec.decorationworkflow.main.activity.PicViewerActivity;
import com.cydetec.decorationworkflow.utils.statistics.StatisticsHelper;
import com.cydetec.decorationworkflow.wallet.WalletManager;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.router2.Router;
import com.cydetec.support.oss.bean.ImageInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on the title-bar web fragment and uses its mWebView, titleBar, backButton, closeButton,
 * mProgressBar and mIsFloating. It supplies its own bridge, web clients, URL parsing and
 * activity-result routing.
 */
public class NewJsBridgeWebViewFragment extends WithTitleBarWebViewFragment {

    /**
     * Created in onCreate and shown around callback runs and screenshots. onDestroy sets it to
     * null, after which showProgress and hideProgress do nothing.
     */
    protected LoadingDialog progressBar;
    protected boolean hasLoadError = false;
    protected boolean isLoaded = false;

    // H5关闭方法
    protected final String closeMethodName = "handleNativeClose";
    //调用JS存储草稿方法
    protected final String saveDraftMethodName = "saveDraftAndDig";
    // 页面恢复状态调用的方法
    protected final String resumeMethodName = "onResume";
    // 页面暂停状态调用的方法
    protected final String pauseMethodName = "onPause";
    // 接收通知方法
    protected final String notificationMethodName = "receiveNotification";

    /**
     * Set from getActivity() in initData. The share actions, scheme handling and the bridge's
     * close call use it, so it is null until onCreateView has run.
     */
    private Activity activity;
    /**
     * Holds a FragmentContext that wraps this fragment. It is passed to every handleScheme call
     * and used for SMS sharing.
     */
    private StringCallback shareHelper;
    /**
     * Routes scheme URLs from the right button and the bridge, and receives the picked or edited
     * photos when an upload method is called.
     */
    private WebSchemePresenter actionHandler;

    /**
     * Single-Uri file callback. A result for request 2000 goes here first, ahead of
     * filePathCallback, and the field is cleared after one delivery.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Set by onShowFileChooser. Each path that delivers a value then sets it to null, so one
     * chooser is answered only once; cancelPendingUpload answers it with null instead.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private LinearLayout emptyView;
    /**
     * The last URL passed to load. The empty-view retry loads it again when the WebView has not
     * yet navigated anywhere.
     */
    private String currentUrl;

    /**
     * JSON of the StaticDataBean. The page reads it through the bridge's getStaticData, and load
     * sends it as a cookie to whitelisted domains.
     */
    private String staticData;
    /**
     * Read from the "is_hide_nav" argument. When true it hides the back button and switches to the
     * floating layout.
     */
    private boolean hideNav;
    /**
     * The latest raw share configuration string that the page sent through the bridge.
     */
    private String shareConfig;

    private FrameLayout fullScreenContainer;
    /**
     * The view the WebView hands over for full-screen playback. It is set only between
     * showCustomView and exitCustomView.
     */
    private View customView;
    /**
     * Must be told onCustomViewHidden when full-screen ends, so the WebView can take its content
     * back.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The window's decor view, whose system UI flags are switched for full-screen and later
     * restored.
     */
    View decorView;
    private TextView shareButton;
    private TextView commitButton;
    private View bottomBar;

    /**
     * While true, the back key leaves full-screen instead of closing the page.
     */
    private boolean customViewShowing = false;
    /**
     * Set to true by uploadPathList and uploadPhotoEdits; outside code reads and resets it through
     * the getter and setter.
     */
    private boolean uploading = false;
    /**
     * True between onResume and onPause. The location, QR, wallet, screenshot and multi-photo
     * handlers return early while it is false, so a fragment in the background that is still
     * registered on the bus does not act on those events.
     */
    private boolean resumed = false;
    /**
     * Read from the "upload_type" extra of an edited-photo result; the value 1 makes
     * uploadPhotoEdits call onPhotoEdited.
     */
    private int uploadType = 0;
    private List<String> pathList;
    private List<PhotoEditInfo> photoEditInfos;
    private List<ImageInfo> imageInfos;

    /**
     * Absolute path of the file the camera is asked to write. It is set in takePhoto before the
     * capture activity starts.
     */
    private String mCurrentPhotoPath;
    /**
     * Set once a camera result is accepted. While it is non-empty, choosing the camera again first
     * deletes that file on a worker thread.
     */
    private String capturedPhotoPath;
    private Thread mThread;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the fragment. Any message it gets launches takePhoto on that looper, after the
     * worker thread has deleted the old capture.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            takePhoto();
        }
    };

    /**
     * Installs the loader for title-bar button icons. A URL starting with "http" is loaded
     * remotely, the name "nav_btn_black_share_nor" maps to the local share selector, and any other
     * value leaves the ImageView unchanged.
     */
    public NewJsBridgeWebViewFragment() {
        super();
        setImageLoader(new ImageLoader2() {
            @Override
            public void loadImage(Context context, ImageView iv, String url) {
                if (url.startsWith("http")) {
                    LJImageLoader.with(getActivity()).url(url).into(iv);
                } else if (url.equals("nav_btn_black_share_nor")) {
                    iv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_title_share_black_selector));
                }
            }
        });
    }

    /**
     * Whole-document drawing must be turned on before any WebView is created, so it is done here
     * ahead of the view setup. It lets captureWebView draw the page beyond the visible area, and
     * any exception is only printed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                WebView.enableSlowWholeDocumentDraw();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (getArguments() != null) {
            hideNav = getArguments().getBoolean("is_hide_nav");
            // The OR keeps the base class's floating flag if it was already set. A hidden
            // navigation bar can therefore only add floating mode, never remove it.
            mIsFloating |= hideNav;
        }

        // Created here rather than with the views so that showProgress works as soon as the
        // fragment exists.
        progressBar = new LoadingDialog(getActivity());

        // 注册Eventbus
        EventBusUtils.register(this);
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        // With the navigation bar hidden, no back button is shown.
        backButton.setVisibility(hideNav ? View.GONE : View.VISIBLE);
        emptyView = (LinearLayout) v.findViewById(R.id.llEmpty);
        fullScreenContainer = (FrameLayout) v.findViewById(R.id.fl_full_screen_container);
        View divider = v.findViewById(R.id.divider_titlebar_bottom);
        divider.setVisibility(View.GONE);

        // Tapping the empty view retries only while a network connection exists. If the WebView
        // has no URL yet, the first load never navigated, so currentUrl is loaded; otherwise
        // reload runs load again with the current URL.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isConnectNet(getActivity())) {
                    if (StringUtils2.isEmpty(getUrl())) {
                        // 如果当前页面还未加载过，就重新load一次

                        load(currentUrl);
                    } else {
                        // 如果加载失败重新加载
                        reload();
                    }
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        bottomBar = v.findViewById(R.id.rl_bottom);
        shareButton = (TextView) v.findViewById(R.id.btn_share);
        commitButton = (TextView) v.findViewById(R.id.btn_commit);

        //设置后退按钮监听
        setupBackButton();
        //设置关闭按钮监听
        setupCloseButton();

        // 获取窗口属性的引用
        originalUiVisibility = getActivity().getWindow()
                .getDecorView()
                .getSystemUiVisibility();
        // 当前窗口对象
        decorView = getActivity().getWindow().getDecorView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base class inflates the view, so the base can apply it while building the
        // layout.
        setShowDivider(true);

        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base has created the view and before any scheme click or share can
        // happen, because those rely on actionHandler, activity and shareHelper.
        initData();
        setTextColor(ResourceUtils.getColor(R.color.main_text));
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progessbar));
        return v;
    }

    /**
     * The "ismain" argument wins over floating. For example, with ismain true and hideNav true the
     * layout without a title bar is used; with only hideNav true the floating layout is used.
     */
    @Override
    public int initLayoutId() {
        if (getArguments() != null && getArguments().getBoolean("ismain")) {
            return R.layout.layout_no_titlebar_webview;
        } else if (mIsFloating) {
            return R.layout.layout_floating_titlebar_webview;
        } else {
            return R.layout.layout_titlebar_webview;
        }
    }

    @Override
    public JsBridge createJsBridge() {
        return new JsBridgeImpl();
    }

    @Override
    public void onRightButtonClick(BaseRightButtonBean button, View view) {
        // The button's clickUrl goes to the scheme handler, together with the clicked view.
        actionHandler.handleScheme(button.clickUrl, activity, shareHelper, view);
    }

    /**
     * 处理url传递过来的参数
     */
    @Override
    public String initUrl() {
        if (getArguments() == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        String url = getArguments().getString("url");
        if (url != null) {
            if (url.startsWith("http")) {
                url = UrlUtils.urlDecode(url);
                params = UrlUtils.getUrlParams(url);
                final Map<String, String> urlParams = params;

                // 解析hide_navi_bar字段
                String hideNavi = params.get("hide_navi_bar");
                // Only the exact value "1" hides the title bar; the null check covers layouts that
                // have none.
                if (!TextUtils.isEmpty(hideNavi) && TextUtils.equals(hideNavi, "1")
                        && titleBar != null) {
                    titleBar.setVisibility(View.GONE);
                }

                // 解析是否显示底部按钮
                String showBottomShareButton = params.get("isShowBottomShareBtn");
                // The value "0" shows the bottom bar, and any other non-empty value hides it. If
                // the key is absent, the bar's visibility is not changed.
                if (!TextUtils.isEmpty(showBottomShareButton)) {
                    if (TextUtils.equals(showBottomShareButton, "0")) {
                        // 显示底部按钮
                        bottomBar.setVisibility(View.VISIBLE);

                        String btnText = params.get("btnText");
                        String btnText2 = params.get("btnText2");
                        if (!TextUtils.isEmpty(btnText)) {
                            shareButton.setText(btnText);
                        }

                        if (shareButton != null) {
                            // urlParams is captured so the click can read the callback name later,
                            // when the button is tapped.
                            shareButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When the label is the fixed share text, a statistics event
                                    // is reported first; the callback runs either way.
                                    if (TextUtils.equals(shareButton.getText().toString().trim(), "分享至微信")) {
                                        LogUtils.error("NewJsBridgeWebViewFragm", "分享至微信按钮埋点...");
                                        StatisticsHelper.reportEvent27992();
                                    }
                                    // The first button runs the "callback" parameter and the
                                    // second runs "callback2". A missing value leads runCallback
                                    // to take a screenshot and share it instead.
                                    String completeCallBackSelect = urlParams.get("callback");
                                    runCallback(completeCallBackSelect);
                                }
                            });
                        }

                        // A second label switches to the two-button style: the first button gets
                        // an outlined look and the second becomes visible with its own callback.
                        // With no second label, the single button gets the filled commit style.
                        if (!TextUtils.isEmpty(btnText2)) {
                            if (shareButton != null) {
                                shareButton.setBackgroundResource(R.drawable.bg_stroke_1dp_logout);
                                shareButton.setTextColor(getContext().getResources().getColor(R.color.color_0C986A));
                            }
                            if (commitButton != null) {
                                commitButton.setVisibility(View.VISIBLE);
                                commitButton.setText(btnText2);
                                commitButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.equals(shareButton.getText().toString().trim(), "分享至微信")) {
                                            LogUtils.error("NewJsBridgeWebViewFragm", "分享至微信按钮埋点...");
                                            StatisticsHelper.reportEvent27992();
                                        }
                                        String completeCallBackConfirm = urlParams.get("callback2");
                                        runCallback(completeCallBackConfirm);
                                    }
                                });
                            }
                        } else {
                            if (shareButton != null) {
                                shareButton.setBackgroundResource(R.drawable.btn_commit_selector);
                                shareButton.setTextColor(getContext().getResources().getColor(R.color.white));
                            }
                        }


                    } else {
                        // 隐藏底部按钮
                        bottomBar.setVisibility(View.GONE);
                    }
                }

                // This block runs after the bottom-button block. If both keys are present, its
                // label and click listener replace the ones set above.
                String showKnownButton = params.get("isShowKnownButton");
                if (!TextUtils.isEmpty(showKnownButton)) {
                    if (TextUtils.equals(showKnownButton, "true")) {
                        // 显示底部按钮
                        bottomBar.setVisibility(View.VISIBLE);
                        shareButton.setText("我学会了");
                        if (shareButton != null) {
                            shareButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getActivity() != null) {
                                        // Forwards five launch parameters to the detection route,
                                        // then finishes the current activity so the web page does
                                        // not stay behind the new screen.
                                        Router.create("beikejinggong://decorate/water/detect")
                                                .with("callback", urlParams.get("callback"))
                                                .with("projectOrderId", urlParams.get("projectOrderId"))
                                                .with("schema", urlParams.get("schema"))
                                                .with("commandCode", urlParams.get("commandCode"))
                                                .with("address", urlParams.get("address"))
                                                .navigate(getActivity());
                                        getActivity().finish();
                                    }
                                }
                            });
                        }
                    } else {
                        // 隐藏底部按钮
                        bottomBar.setVisibility(View.GONE);
                    }
                }

            } else {
                // A URL that does not start with "http" has its query parsed without being decoded
                // first.
                params = UrlUtils.getUrlParams(url);
            }
        } else if (getActivity() != null) {
            params = UrlUtils.getUrlParams(getActivity().getIntent().getDataString());
        }

        // The inner "url" value is decoded here. For an http argument, the whole URL was already
        // decoded once before it was parsed.
        if (params != null && params.containsKey("url")) {
            url = params.get("url");
            url = UrlUtils.urlDecode(url);
        }
        return url;
    }

    /**
     * 通用回调
     * @param completeCallBack 回调的JS方法名，为空时截图分享
     */
    private void runCallback(String completeCallBack) {

        if (!TextUtils.isEmpty(completeCallBack)) {
            if (!isJsFunctionName(completeCallBack)) {
                return;
            }
            showProgress();
            String js = completeCallBack + "();";
            Map<String, String> event = new HashMap<>();
            event.put("js", js);
            EventBusUtils.post(new EvaluateJSEvent(event));
            hideProgress();
        } else {
            showProgress();
            // The screenshot runs off the main thread. captureWebView sees a worker looper and
            // hands the drawing to the main thread, blocking this thread until it is done.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Gives this worker thread a Looper so that code creating a Handler here, such
                    // as a toast, can run. Looper.loop() then runs the queued messages and ends.
                    Looper.prepare();
                    String path = captureWebView();
                    if (!TextUtils.isEmpty(path)) {
                        ShareHelper.shareImageFile(path, false);
                    }
                    hideProgress();
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }).start();
        }
    }

    /**
     * The empty view only follows connectivity and does not stop the load, so a page can still
     * come from the cache while offline.
     */
    @Override
    public void load(String url) {
        currentUrl = url;
        if (!CommonUtils.isConnectNet(getActivity())) {
            if (null != emptyView) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != emptyView) {
                emptyView.setVisibility(View.GONE);
            }
        }

        // The static data (as the staticData cookie) and extra headers go only to whitelisted domains. Any
        // other URL, including null, is loaded plainly.
        if (url != null && DomainCheckUtil.isWhitelistedDomain(url)) {
            // Cookies are synced before loadUrl so the first request already carries the
            // staticData cookie.
            StaticDataHelper2.syncCookies(url, getStaticDataQuery());
            mWebView.loadUrl(url, StaticDataHelper2.getRefererHeaders());
        } else {
            mWebView.loadUrl(url);
        }

        // Third-party cookies are allowed for this WebView on Lollipop and later; older versions
        // only have the global cookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
    }

    /**
     * Goes through load instead of the WebView's own reload, so the cookies and headers for
     * whitelisted domains are applied again.
     */
    @Override
    public void reload() {
        load(getUrl());
    }

    /**
     * Public so the setup can run again. It builds the scheme handler with a no-op callback, saves
     * the activity and share context, and builds the static data.
     */
    public void initData() {
        actionHandler = new WebSchemePresenter(new NoOpCallback());
        activity = getActivity();
        shareHelper = new FragmentContext(this);
        initStaticData();
    }

    @Override
    public void onSetUpWebView() {
        // Pages get a fixed setup here: UTF-8 text, geolocation, window opening from script, zoom
        // with hidden-default density, wide viewport and high render priority.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Adds "/Cydetec/beikejinggong/" and the app version to the default user agent, so the
        // server can recognise requests from the app.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString()
                + "/Cydetec/beikejinggong/" + DeviceInfo.getVersionName(getActivity()));
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        mWebView.getSettings().setUseWideViewPort(true);
        // Stops the WebView from fetching images over the network while this setting is on.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A download is not handled in the WebView; its URL is handed to whatever app answers
        // ACTION_VIEW.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     *  微信支付及拨号链接处理
     * @param view
     * @param url
     * @return 是否已拦截
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns true when an app took the pay intent. If none did, a toast is shown and false
        // lets the WebView try to load the URL itself.
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                ToastUtils.toast("未安装微信， 请安装微信！ ");
                return false;
            }
        } else if (url.startsWith("wxsdk://pay")) {
            return new WeChatPayHelper().openWeChatPay(url);

        } else if (url.startsWith("tel:")) {
            // Example: "tel:10086" becomes "10086" by dropping the four-character prefix.
            final String phone = url.substring(4, url.length());
            LogUtils.error("H5传递的手机号是：" + phone);
            if (!TextUtils.isEmpty(phone)) {
                // The call dialog opens only after the phone permission is granted. On denial the
                // user is offered the settings screen with request code 1316.
                PermissionHelper.with(getActivity()).permission("android.permission.CALL_PHONE").callback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionResult(List<String> grantList, List<String> deniedList) {
                        if (deniedList != null && deniedList.size() > 0) {
                            DialogHelper.createConfirmDialog(getActivity(), "请到设置中开启电话权限", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PermissionHelper.openSettingsForResult(getActivity(), 1316);
                                }
                            }).show();
                        } else {
                            DialogHelper.createCallDialog(getActivity(), phone).show();
                        }
                    }
                }).begin();
            } else {
                ToastUtils.toast("手机号为空");
            }
            // Returns true for every "tel:" URL, with or without a number, so the WebView never
            // navigates to it.
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Implements the calls the page makes through the bridge; the base class calls these methods.
     */
    private class JsBridgeImpl implements ShareJsBridge {

        @Override
        public String getStaticData() {
            return staticData;
        }

        @Override
        public BaseRightButtonBean getRightButton(String button) {
            // Three button names map to the same share button; any other name returns null, which
            // means no right button.
            switch (button) {
                case "share":
                case "share_green":
                case "share_h5_icon":
                    return buildShareButton();
                default:
                    return null;
            }
        }

        /**
         * The icon depends on the floating layout: the round share icon when floating, the black
         * selector otherwise. Tapping the button opens the share dialog with the default channels.
         */
        private BaseRightButtonBean buildShareButton() {
            BaseRightButtonBean button = new BaseRightButtonBean();
            if (mIsFloating) {
                button.drawable = ResourceUtils.getDrawable(R.drawable.icon_share_yuan);
            } else {
                button.drawable = ResourceUtils.getDrawable(R.drawable.btn_title_share_black_selector);
            }
            button.action = new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri uri = Uri.parse(getUrl());
                    } catch (Throwable e) {

                    }
                    ShareDialog dialog = new ShareDialog(getActivity(), ShareType.getDefaultTypes(), new ShareListener());
                    dialog.show();
                }
            };
            return button;
        }

        @Override
        public void actionWithUrlInNative(String url) {
            // No view is passed because the request comes from the page, not from a tapped button.
            actionHandler.handleScheme(url, activity, shareHelper, null);
        }

        @Override
        public void setShareConfigInNative(String shareConfig) {
            LogUtils.debug("NewJsBridgeWebViewFragm", "share_config:" + shareConfig);
            NewJsBridgeWebViewFragment.this.shareConfig = shareConfig;
        }

        @Override
        public void shareInNative(BaseShareEntity entity) {
            ShareDialog dialog = new ShareDialog(getActivity(), ShareType.getDefaultTypes(), new ShareListener());
            dialog.show();
        }

        /**
         * The JSON argument is ignored; the host activity is simply finished.
         */
        @Override
        public void closeWebInNative(String jsonStr) {
            activity.finish();
        }

        @Override
        public void callAndBackInNative(String url, String callbackJs) {
            if (!TextUtils.isEmpty(url) && url.startsWith("beikejinggong://")) {
                String data = UrlUtils.getUrlParams(url).get("data");
                String path = UrlUtils.getUrlPath(url);
                switch (path) {

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Each share channel adds a source marker to the link with a value for that channel, then
     * hands off to ShareHelper or the SMS helper.
     */
    private class ShareListener implements ShareDialog.OnShareListener {

        private BaseShareEntity shareEntity;

        @Override
        public void onShare(Context context, ShareType shareType) {
            switch (shareType) {
                case WECHAT:
                    shareToWechat();
                    break;
                case WECHAT_CIRCLE:
                    shareToWechatCircle();
                    break;
                case SMS:
                    shareBySms();
                    break;
                case QQ:
                    shareToQQ();
                    break;
                case COPY_LINK:
                    copyLink();
                    break;
                default:
                    break;
            }
        }

        private void shareToWechat() {
            shareToWeChat(false);
        }

        private void shareToWechatCircle() {
            shareToWeChat(true);
        }

        private void shareBySms() {
            String smsText = buildSmsText(getShareEntity());
            shareHelper.sendSms(smsText);
        }

        /**
         * Fills the SMS string resource with the page title and the trimmed link tagged as
         * "message".
         */
        private String buildSmsText(BaseShareEntity entity) {
            String url = addShareParams(entity.getWebUrl(), "lianjiafrom", "message");
            return CommonUtils.getReleaseString(getString(R.string.house_sms_share_content), entity.getTitle(), CommonUtils.trim(url)).toString();
        }


        /**
         * A base64 share image takes priority: if present, only the image is shared and the tagged
         * link is not used. Otherwise a web-page card is sent, with the mini-program id and path
         * passed along.
         */
        private void shareToWeChat(boolean isWechatCircle) {
            BaseShareEntity entity = getShareEntity();
            String url = "";
            if (isWechatCircle) {
                url = addShareParams(entity.getWebUrl(), "lianjiafrom", "timeline");
            } else {
                url = addShareParams(entity.getWebUrl(), "lianjiafrom", "wechat");
            }
            String base64Image = entity.getShareImageSource();
            if (StringUtils2.notEmpty(base64Image)) {
                ShareHelper.shareBase64Image(base64Image, isWechatCircle);
            } else {
                ShareHelper.shareWebpageWithImageUrl(url, entity.getTitle(), entity.getDescription(),
                        entity.getImageUrl(), isWechatCircle, null, entity.getMiniProgramId(), entity.getMiniProgramPath());
            }
        }

        private void shareToQQ() {
            BaseShareEntity entity = getShareEntity();
            String url = addShareParams(entity.getWebUrl(), "lianjiafrom", "qq");
            ShareHelper.shareToQq(activity, url, entity.getTitle(), entity.getDescription(),
                    entity.getImageUrl());
        }

        /**
         * Copies the plain web URL, without any source marker, then confirms with a toast.
         */
        private void copyLink() {
            BaseShareEntity entity = getShareEntity();
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(entity.getWebUrl());
            ToastUtils.toast(R.string.copy_success);
        }

        /**
         * Picks the separator by whether the URL already has query parameters. Example: "p"
         * becomes "p?lianjiafrom=qq", and "p?a=1" becomes "p?a=1&lianjiafrom=qq". An empty URL
         * returns "".
         */
        private String addShareParams(String url, String key, String value) {
            if (TextUtils.isEmpty(url)) {
                return "";
            }

            Map<String, String> params = UrlUtils.getUrlParams(url);
            if (params == null || params.size() == 0) {
                url += ("?" + key + "=" + value);
            } else {
                url += ("&" + key + "=" + value);
            }
            return url;
        }

        /**
         * Uses the listener's own entity when it is set, and otherwise the entity the base
         * fragment holds.
         */
        public BaseShareEntity getShareEntity() {
            if (shareEntity != null) {
                return shareEntity;
            } else {
                return NewJsBridgeWebViewFragment.super.getShareEntity();
            }
        }
    }

    /**
     * Gives WebSchemePresenter a callback that adds no behaviour.
     */
    private class NoOpCallback implements WebViewEvents.ActionCallback {
        // do nothing
    }


    /**
     * Cancelling the dialog with back or an outside tap answers the pending chooser with null, so
     * the page's file input can be used again.
     */
    private void uploadPicture() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("请选择图片上传方式");
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel pending upload
                cancelPendingUpload();
            }
        });
        dialog.setPositiveButton("相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // When an earlier capture exists, its file is deleted on a worker thread and the
                // handler then launches the camera. The permission check below runs only when no
                // earlier capture path is stored.
                if (!TextUtils.isEmpty(capturedPhotoPath)) {
                    mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(capturedPhotoPath);
                            file.delete();
                            mHandler.sendEmptyMessage(1);

                        }
                    });
                    mThread.start();
                } else {
                    if (!PermissionHelper.hasPermissions(getActivity(), new ArrayList<>(Arrays.asList(PermissionConstants.CAMERA)))) {
                        PermissionHelper.with(getActivity()).permissions(PermissionConstants.CAMERA).callback(new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionResult(List<String> grantList, List<String> deniedList) {
                                // If any camera permission is denied, the chooser is answered with
                                // null first, then a settings prompt is shown if the activity can
                                // still host a dialog.
                                if (deniedList != null && deniedList.size() > 0) {
                                    cancelPendingUpload();
                                    if (DialogHelper.canShowDialog(getActivity())) {
                                        CustomDialog dialog = DialogHelper.createConfirmDialog(getActivity(), "请到设置中开启拍照全县", "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, "设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                PermissionHelper.openSettings(getActivity());
                                            }
                                        });
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                } else {
                                    takePhoto();
                                }
                            }
                        }).begin();
                    } else {
                        takePhoto();
                    }
                }


            }
        });
        dialog.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseAlbumPic();
            }
        });
        dialog.create().show();
    }

    /**
     * Request code 1 brings the chosen image back to the first case in onActivityResult.
     */
    private void chooseAlbumPic() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 1);
    }

    /**
     * Each capture goes to a new file named with a random UUID in the app's external pictures
     * folder, so earlier photos are never overwritten. On Android N and later the camera gets a
     * FileProvider content URI, because passing a file URI to another app throws there; the
     * authority string must match the provider declared for the app. Request code 2 brings the
     * result back.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String newGuid = String.valueOf(UUID.randomUUID());
        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), newGuid + "_upload.png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(getActivity(),
                    "com.cydetec.decorationworkflow" + ".fileProvider", file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        mCurrentPhotoPath = file.getAbsolutePath();
        startActivityForResult(takePictureIntent, 2);
    }


    public void initStaticData() {
        // Serialised with fastjson, so the field names of StaticDataBean become the JSON keys the
        // page reads.
        staticData = JSON.toJSONString(buildStaticDataBean(getActivity()));
    }

    public static StaticDataBean buildStaticDataBean(Context context) {
        return buildStaticData(context, false);
    }

    /**
     * The flag only chooses which scheme string is reported. The network field is "WIFI" or empty,
     * the user id is turned into a string by appending "", the user role is filled in only in the
     * assistant configuration, and latitude and longitude are formatted by ScreenUtil2.
     */
    public static StaticDataBean buildStaticData(Context context, boolean cydetecScheme) {
        StaticDataBean staticData = new StaticDataBean();
        staticData.deviceId = DeviceUtil.getDeviceID(context);
        staticData.appVersion = DeviceInfo.getVersionName(context);
        staticData.network = DeviceInfo.isNetworkTypeWifi(context) ? "WIFI" : "";
        if (cydetecScheme) {
            staticData.scheme = "lianjiabeikejinggong";
        } else {
            staticData.scheme = "beikejinggong";
        }
        staticData.sysModel = "android";
        staticData.sysVersion = "Android " + Build.VERSION.RELEASE;
        staticData.appName = AppInfo.getInstance().getAppName();
        staticData.accessToken = UserPrefs.getInstance().getAccessToken();
        staticData.userInfo.setUserId(
                UserPrefs.getInstance().getClientUcid() + "");
        staticData.userInfo.setUserName(UserPrefs.getInstance().getUserName());
        if (AppConfiguration.isAssistant()) {
            staticData.userInfo.setUserRole(UserPrefs.getInstance().getCurrentUserRole());
        }
        staticData.deviceInfo.ssid = SessionTracker.getSessionId();
        staticData.deviceInfo.udid = DeviceInfo.getDeviceID(AppHolder.getContext());
        staticData.deviceInfo.uuid = DeviceInfo.getUUID();
        staticData.extraData.latitude = ScreenUtil2.format(LocationManager2.getInstance().getLatitude());
        staticData.extraData.longitude = ScreenUtil2.format(LocationManager2.getInstance().getLongitude());
        return staticData;
    }

    /**
     * Builds the value lazily if it is missing, then URL-encodes it. Example: the JSON {"a":1}
     * gives "staticData=%7B%22a%22%3A1%7D". If the JSON is still empty, "" is returned, and if
     * encoding fails the raw JSON is used.
     */
    private String getStaticDataQuery() {
        if (TextUtils.isEmpty(staticData)) {
            initStaticData();
        }
        if (TextUtils.isEmpty(staticData)) {
            return "";
        }
        String encodedStaticDataJson;
        try {
            encodedStaticDataJson = URLEncoder.encode(staticData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedStaticDataJson = staticData;
        }

        return "staticData=" + encodedStaticDataJson;
    }


    /**
     * The flag is set before the asynchronous check, so events that arrive while the check runs
     * are already accepted. The page's onResume runs only if the page defines it.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        checkJsMethodExists(resumeMethodName, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if ("true".equals(s)) {
                    callJsMethod(resumeMethodName, null);
                }
            }
        });
    }

    /**
     * Clearing the flag first makes event handlers ignore requests from the moment the fragment
     * starts to pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        checkJsMethodExists(pauseMethodName, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if ("true".equals(s)) {
                    callJsMethod(pauseMethodName, null);
                }
            }
        });
    }

    /**
     * Results are handled only while a user is logged in. Otherwise nothing is handled, and
     * outside the https environment a toast asks the user to log in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (AppHolder.isLogin()) {
            Uri result = null;
            switch (requestCode) {
                case 1: // 相册选择

                    // With no pending chooser there is nothing to answer, so the result is
                    // ignored.
                    if (filePathCallback == null) {
                        return;
                    }

                    if (resultCode != Activity.RESULT_OK) {
                        cancelPendingUpload();
                    }

                    // The picked image's URI is delivered as a one-element array; if the intent is
                    // null, that element is null.
                    if (resultCode == Activity.RESULT_OK) {
                        if (requestCode == 1) {
                            if (intent != null) {
                                result = intent.getData();
                            }
                        } else if (requestCode == 2) {
                            if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                                File file = new File(mCurrentPhotoPath);
                                Uri contentUri = Uri.fromFile(file);
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                                getActivity().sendBroadcast(mediaScanIntent);
                                result = Uri.fromFile(file);
                                capturedPhotoPath = mCurrentPhotoPath;
                            }
                        }
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(new Uri[]{result});
                            filePathCallback = null;
                        }
                    }
                    break;
                case 2: // 拍照

                    // The camera result has the same flow, but the image comes from the file named
                    // in mCurrentPhotoPath, because the camera writes there through EXTRA_OUTPUT.
                    if (filePathCallback == null) {
                        return;
                    }

                    if (resultCode != Activity.RESULT_OK) {
                        cancelPendingUpload();
                    }

                    if (resultCode == Activity.RESULT_OK) {
                        if (requestCode == 1) {
                            if (intent != null) {
                                result = intent.getData();
                            }
                        } else if (requestCode == 2) {
                            if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                                File file = new File(mCurrentPhotoPath);
                                Uri contentUri = Uri.fromFile(file);
                                // The scan broadcast lets the gallery see the new photo. The path
                                // is then saved as capturedPhotoPath, so the next camera choice
                                // deletes it.
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                                getActivity().sendBroadcast(mediaScanIntent);
                                result = Uri.fromFile(file);
                                capturedPhotoPath = mCurrentPhotoPath;
                            }
                        }
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(new Uri[]{result});
                            filePathCallback = null;
                        }
                    }
                    break;
                case 1001:
                    if (resultCode == Activity.RESULT_OK) {
                        // The cast assumes the host is JsBridgeWebViewActivity. Each parameter is
                        // URL-decoded, a missing one becomes "", and a missing sourceType becomes
                        // "0".
                        Map<String, String> params = ((JsBridgeWebViewActivity) getActivity()).getSignAndShareParams();
                        if (params != null) {
                            try {
                                String taskTypeName = TextUtils.isEmpty(params.get("taskTypeName")) ? "" : URLDecoder.decode(params.get("taskTypeName"), "UTF-8");
                                String address = TextUtils.isEmpty(params.get("address")) ? "" : URLDecoder.decode(params.get("address"), "UTF-8");
                                String detailItem = TextUtils.isEmpty(params.get("detailItem")) ? "" : URLDecoder.decode(params.get("detailItem"), "UTF-8");
                                String relationType = TextUtils.isEmpty(params.get("relationType")) ? "" : URLDecoder.decode(params.get("relationType"), "UTF-8");
                                String agendaId = TextUtils.isEmpty(params.get("agendaId")) ? "" : URLDecoder.decode(params.get("agendaId"), "UTF-8");
                                String callback = TextUtils.isEmpty(params.get("callback")) ? "" : URLDecoder.decode(params.get("callback"), "UTF-8");
                                String clockInType = TextUtils.isEmpty(params.get("clockInType")) ? "" : URLDecoder.decode(params.get("clockInType"), "UTF-8");
                                String lat = TextUtils.isEmpty(params.get("lat")) ? "" : URLDecoder.decode(params.get("lat"), "UTF-8");
                                String lng = TextUtils.isEmpty(params.get("lng")) ? "" : URLDecoder.decode(params.get("lng"), "UTF-8");
                                String range = TextUtils.isEmpty(params.get("range")) ? "" : URLDecoder.decode(params.get("range"), "UTF-8");
                                String sourceType = TextUtils.isEmpty(params.get("sourceType")) ? "0" : URLDecoder.decode(params.get("sourceType"), "UTF-8");
                                // A new empty image file is created for the preview screen to
                                // fill. Any failure in decoding or in creating the file is
                                // reported and the preview is not opened.
                                String path = ImagePicker.getInstance().createImageFile(getActivity().getContentResolver()).getAbsolutePath();
                                ImageItem item = new ImageItem();
                                item.path = path;
                                SignedPreviewActivity.start2(getActivity(), item.path, taskTypeName, address, detailItem, relationType, agendaId, callback, clockInType, lat, lng, range, sourceType);
                            } catch (Exception e) {
                                ErrorReporter.upload(ErrorReporter.exceptionTag, "decorationworkflow/NewJsBridgeWebViewFragm", "签到参数异常", GsonUtils3.toJson(e.toString()));
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 2000:

                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        // A single file path in the "data" extra is wrapped as a file URI. A
                        // missing path or a failed result cancels the pending chooser.
                        String path = intent.getStringExtra("data");
                        if (!TextUtils.isEmpty(path)) {
                            Uri uri = Uri.fromFile(new File(path));
                            if (uploadCallback != null) {
                                uploadCallback.onReceiveValue(uri);
                                uploadCallback = null;
                            } else if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(new Uri[]{uri});
                                filePathCallback = null;
                            }
                        } else {
                            cancelPendingUpload();
                        }
                    } else {
                        cancelPendingUpload();
                    }
                    break;
                case 2001:
                    // RESULT_CODE_ITEMS carries a list of picked images, whose non-empty paths are
                    // kept for uploadPathList. RESULT_CODE_EDITED carries one edited photo plus an
                    // upload type.
                    if (intent != null && resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
                        // Only non-empty paths are kept, and each new result replaces the previous
                        // list. Nothing is uploaded until uploadPathList is called.
                        List<ImageItem> images = (List<ImageItem>) intent.getSerializableExtra("extra_result_items");
                        if (images.size() <= 0) {
                            return;
                        }
                        pathList = new ArrayList<>();
                        for (ImageItem image : images) {
                            if (!TextUtils.isEmpty(image.path)) {
                                pathList.add(image.path);
                            }
                        }
                    } else if (intent != null && resultCode == ImageGridActivity.RESULT_CODE_EDITED) {
                        // The edit info and image info are stored to be uploaded later by
                        // uploadPhotoEdits; a null edit info leaves the list empty.
                        PhotoEditInfo editInfo = intent.getParcelableExtra("watermark_save_path");
                        uploadType = intent.getIntExtra("upload_type", 0);
                        LogUtils.error("NewJsBridgeWebViewFragm", "接收到的图片编辑信息是：" + editInfo);
                        photoEditInfos = new ArrayList<>();
                        if (editInfo != null) {
                            photoEditInfos.add(editInfo);
                        }
                        saveImageInfo(intent);
                    }
                    break;
                case 4660:
                    // Reloads the current page and then rebuilds the static data string.
                    load(getUrl());
                    initStaticData();
                    break;

                case 4132:
                    // The same storing as the edited branch above, but without an upload type, so
                    // uploadType keeps its last value.
                    if (resultCode == 33682 && intent != null) {
                        PhotoEditInfo editInfo = intent.getParcelableExtra("watermark_save_path");
                        LogUtils.error("NewJsBridgeWebViewFragm", "接收到的图片编辑信息是：" + editInfo);
                        photoEditInfos = new ArrayList<>();
                        if (editInfo != null) {
                            photoEditInfos.add(editInfo);
                        }
                        saveImageInfo(intent);
                    }
                    break;
                case 4133: //扫描二维码
                    // A result_type of 1 is a decoded string and 2 is a failure. Other types are
                    // ignored.
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        Bundle b = intent.getExtras();
                        if (b == null) {
                            return;
                        }
                        if (b.getInt("result_type") == 1) {
                            String scanResult = b.getString("result_string");
                            String callback = b.getString("callback");
                            String js = null;
                            LogUtils.error("NewJsBridgeWebViewFragm", "解析结果 === " + scanResult);
                            // The scan text is URL-encoded inside single quotes, which also
                            // encodes any quote. Example: "a'b c" gives cb('a%27b+c'); the page
                            // must decode the value.
                            try {
                                js = callback + "('" + URLEncoder.encode(scanResult, "UTF-8") + "');";
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(callback) && !TextUtils.isEmpty(js) && isJsFunctionName(callback)) {
                                evaluateJs(js);
                            }

                        } else if (b.getInt("result_type") == 2) {
                            ToastUtils.toast("解析二维码失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (URL.isStartWithHttps()) {
            } else {
                ToastUtils.toast("当前是测试环境，请登录后使用");
            }
        }
    }

    /**
     * Replaces the stored list with the one ImageInfo in the result. If the extra is missing, the
     * previous list is kept.
     */
    private void saveImageInfo(Intent data) {
        ImageInfo imageInfo = (ImageInfo) data.getSerializableExtra("watermark_save_imageinfo");
        if (imageInfo != null) {
            getImageInfos().clear();
            getImageInfos().add(imageInfo);
        }
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public List<PhotoEditInfo> getPhotoEditInfos() {
        return photoEditInfos;
    }

    /**
     * Created on first use, so callers never get null from this getter.
     */
    public List<ImageInfo> getImageInfos() {
        if (imageInfos == null) {
            imageInfos = new ArrayList<>();
        }
        return imageInfos;
    }

    /**
     * Clears the list and drops it, so getPathList returns null until another pick result arrives.
     */
    public void clearPathList() {
        if (pathList != null) {
            pathList.clear();
            pathList = null;
        }
    }

    public void clearPhotoEditInfos() {
        if (photoEditInfos != null) {
            photoEditInfos.clear();
            photoEditInfos = null;
        }
    }

    /**
     * Marks the fragment as uploading and hands the current picked paths to the scheme handler.
     */
    public void uploadPathList() {
        uploading = true;
        actionHandler.uploadPhotos(pathList);
    }

    /**
     * Marks the fragment as uploading, then chooses between the two upload routes using the stored
     * upload type.
     */
    public void uploadPhotoEdits() {
        uploading = true;
        // The type comes from the last RESULT_CODE_EDITED result. It stays 0 until one arrives.
        if (uploadType == 1) {
            actionHandler.onPhotoEdited(photoEditInfos, getImageInfos());
        } else {
            actionHandler.uploadEditedPhotos(photoEditInfos);
        }
    }

    /**
     * Answering with null tells the WebView the chooser was closed without a file, which lets the
     * page open it again later.
     */
    private void cancelPendingUpload() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * System UI flags saved in initView and restored when full-screen ends.
     */
    int originalUiVisibility;

    /**
     * Not a fragment callback: the host must forward its key events here. Back first leaves
     * full-screen. Otherwise the page's draft-save function is called if it exists, and the
     * activity is finished right away without waiting for that asynchronous check. Every back
     * press is consumed; other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (customViewShowing) {
                exitCustomView();
                return true;
            } else {
                checkJsMethodExists(saveDraftMethodName, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if ("true".equals(s)) {
                            callJsMethod(saveDraftMethodName, null);
                        }
                    }
                });

                if (getActivity() != null) {
                    getActivity().finish();
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The cast requires the WebView's parent to be a RelativeLayout. In landscape the title
        // bar is hidden and the page is moved down by the status bar height; portrait restores
        // both. Other orientations change nothing.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView
                .getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleBar.setVisibility(View.GONE);
            layoutParams.setMargins(0, MyTitleBar.getStatusBarHeight(), 0, 0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBar.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mWebView.setLayoutParams(layoutParams);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public WebChromeClient initWebChromeClient() {
        // Progress and alert calls are forwarded to the fragment's own handlers, so subclasses can
        // override them there.
        return new WebChromeClient() {

            /**
             * 进度更新 进度条/状态
             *
             * @param view        WebView
             * @param newProgress 进度
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                NewJsBridgeWebViewFragment.this.onProgressChanged(view, newProgress);
            }

            /**----------------对话框显示---------------------**/
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return NewJsBridgeWebViewFragment.this.onJsAlert(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // 全屏播放执行
                super.onShowCustomView(view, callback);
                // The base behaviour runs first, then the fragment takes over the view for
                // full-screen playback.
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                exitCustomView();
                super.onHideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Allowing grants access and remembers the choice for the origin; refusing does
                // not remember it, so the prompt can appear again.
                DialogHelper.createTitledConfirmDialog(getContext(),
                        "位置信息", origin + "允许获取您的地理位置信息吗？",
                        "不允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                                dialog.dismiss();

                            }
                        }, "允许", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, true);
                                dialog.dismiss();
                            }
                        }).show();
            }

            /**
             * 文件选择器
             *
             * @param webView             WebView
             * @param filePathCallback    回调
             * @param fileChooserParams   参数
             * @return 是否已处理
             */
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app now owns the callback. A new chooser
                // replaces any callback still pending.
                NewJsBridgeWebViewFragment.this.filePathCallback = filePathCallback;
                uploadPicture();
                return true;
            }
        };
    }

    /**
     * Does nothing without a view or a container. Otherwise it forces landscape, full-screen and
     * immersive sticky UI, and hides the WebView under the video.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback
            callback) {
        if (null == view || fullScreenContainer == null) {
            return;
        }
        customView = view;

        fullScreenContainer.setVisibility(View.VISIBLE);
        fullScreenContainer.addView(view);
        fullScreenContainer.bringToFront();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        customViewShowing = true;
        customViewCallback = callback;
        mWebView.setVisibility(View.GONE);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // 退出全屏视频
    private void exitCustomView() {
        // All three references must be present; otherwise there is no full-screen state to undo.
        if (null == fullScreenContainer || customViewCallback == null || customView == null) {
            return;
        }
        customViewShowing = false;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        customView.setVisibility(View.GONE);
        if (getActivity() != null) {
            // Always returns to portrait, whatever the orientation was before full-screen.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fullScreenContainer.removeView(customView);
        fullScreenContainer.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        decorView.setSystemUiVisibility(originalUiVisibility);
    }

    /**
     * If the page defines its draft-save function, a tap only calls it and the page stays.
     * Otherwise the "is_sinan" argument makes the button go back in history, doing nothing on the
     * first page; without that flag the activity finishes.
     */
    public void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkJsMethodExists(saveDraftMethodName, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if ("true".equals(s)) {
                            callJsMethod(saveDraftMethodName, null);
                        } else {
                            if (mWebView == null) {
                                return;
                            }

                            if (getArguments() != null) {
                                if (getArguments().getBoolean("is_sinan")) {
                                    if (mWebView.canGoBack()) {
                                        mWebView.goBack();
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            } else {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * If the page defines its close handler, the page decides what happens; otherwise the base
     * class's click handling closes the page.
     */
    public void setupCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                checkJsMethodExists(closeMethodName, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if ("true".equals(s)) {
                            closeNative();
                        } else {
                            NewJsBridgeWebViewFragment.super.onClick(v);
                        }
                    }
                });
            }
        });
    }

    /**
     * Calls the page's close handler without arguments.
     */
    public void closeNative() {
        callJsMethod(closeMethodName, null);
    }

    @Override
    public WebViewClient initWebViewClient() {
        return new BridgeWebViewClient();
    }

    /**
     * Shows the empty view for load failures of the main page; HTTP error responses get only the
     * base handling.
     */
    protected class BridgeWebViewClient extends BaseWebViewFragment.BaseWebViewClient {

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On Android M and later the request-based overload below shows the empty view. Only
            // main-frame failures do so, so a broken image or script does not cover the page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //这个方法来监听Android6.0以前出现的
                return;
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url, boolean isSwipeBack) {
        super.onPageFinished(view, url, isSwipeBack);
    }

    //===============================通信相关===============================


    /**
     * @param method Js里面的方法名字
     * @param params 参数值，传基本类型即可，数组参数，外面需要自己用逗号拼好
     */
    public void callJsMethod(String method, List<String> params) {
        if (!isJsFunctionName(method)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (params != null && params.size() > 0) {
            sb.append("'");
            for (int i = 0; i < params.size(); i++) {
                sb.append(escapeJsString(params.get(i)));
                sb.append("'");
                if (i != params.size() - 1) {
                    sb.append(",'");
                }
            }
        }

        String parameters = sb.toString();

        StringBuilder builder = new StringBuilder();
        builder.append("javascript:")
               .append(method)
               .append("(")
               .append(parameters)
               .append(")");

        if (mWebView != null) {
            mWebView.loadUrl(builder.toString());
        }
    }

    /**
     * Accepts plain or dotted identifiers, such as "cb" or "app.onDone", and rejects "a();b", "1x"
     * and null. Only such names are put into script text.
     */
    private static boolean isJsFunctionName(String name) {
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * Escapes backslashes, quotes and line breaks so each value stays inside its single-quoted
     * literal. Percent signs become \x25 so the URL decoding applied to javascript: URLs cannot
     * turn them into other characters. A null value becomes the text "null".
     */
    private static String escapeJsString(String value) {
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("%", "\\x25");
    }

    public void evaluateJs(final String js) {
        LogUtils.error("当前收到回调JS方法是：" + js);

        // The method name is the text before the first parenthesis: "cb('x');" gives "cb".
        String methodName = js.substring(0, js.indexOf("("));
        LogUtils.error("NewJsBridgeWebViewFragm", "截取到的方法名为：" + methodName);

        checkJsMethodExists(methodName, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if ("true".equals(s)) {
                    LogUtils.error("NewJsBridgeWebViewFragm", "有方法，我要执行了...");

                    if (mWebView != null) {
                        // Runs only if the page defines the named function; the script's result is
                        // not used.
                        mWebView.evaluateJavascript(js, null);
                    }
                }
            }
        });
    }

    /**
     * 调用js函数之前，先检查js函数是否存在
     *
     * @param method   方法名字
     * @param callback 回调
     */
    public void checkJsMethodExists(final String method, final ValueCallback<String> callback) {
        if (!isJsFunctionName(method)) {
            callback.onReceiveValue("false");
            return;
        }
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("function checkIsJsMethodExist() {")
                   .append("   return typeof ")
                   .append(method)
                   .append(" != \"undefined\" && typeof ")
                   .append(method)
                   .append(" == \"function\"")
                   .append("};")
                   .append("checkIsJsMethodExist()");
            mWebView.evaluateJavascript(builder.toString(), callback);
        } catch (Throwable t) {
            callback.onReceiveValue("false");
        }
    }

    /**
     * 接收网页通过一个通用通知接口给本地的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebNotificationEvent(WebNotificationEvent event) {
        final String message = event.getParams().get("message");
        final String name = event.getParams().get("name");
        final String callback = event.getParams().get("callback");

        // Calls the function named by the callback parameter, or receiveNotification when none is
        // given, with the arguments (name, message). This handler does not check the resumed flag,
        // so every registered instance whose page defines the function is notified.
        checkJsMethodExists(TextUtils.isEmpty(callback) ? notificationMethodName : callback, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if ("true".equals(s)) {
                    List<String> params = new ArrayList<>();
                    params.add(name);
                    params.add(message);
                    callJsMethod(TextUtils.isEmpty(callback) ? notificationMethodName : callback, params);
                }
            }
        });
    }

    /**
     * 定位相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationInfoEvent(LocationInfoEvent event) {
        // Only the resumed fragment answers. On Android M and later, with a target SDK of M or
        // later, missing location permissions are requested first, and a denial offers the
        // settings screen instead of locating.
        if (!resumed) {
            return;
        }
        //android6.0以上没有权限请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {

            List<String> permissions = new ArrayList<>();

            // 检查定位权限
            List<String> permissionLocations = new ArrayList<>(Arrays.asList(PermissionConstants.LOCATION));
            if (!PermissionHelper.hasPermissions(getActivity(), permissionLocations)) {
                permissions.addAll(permissionLocations);
            }

            if (permissions.size() > 0) {
                String[] array = new String[permissions.size()];
                permissions.toArray(array);
                PermissionHelper.with(getActivity()).permissions(array).callback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionResult(List<String> grantList, List<String> deniedList) {
                        if (deniedList != null && deniedList.size() > 0) {
                            DialogHelper.createConfirmDialog(getActivity(), "请到设置中开启定位权限", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PermissionHelper.openSettingsForResult(getActivity(), 1316);
                                }
                            }).show();
                        } else {
                            requestLocation(event.getParams().get("callback"));
                        }
                    }
                }).begin();
            } else {
                //有权限直接执行定位
                requestLocation(event.getParams().get("callback"));
            }
        } else {
            //低于安卓6.0
            requestLocation(event.getParams().get("callback"));
        }
    }

    /**
     * The callback is set before start so the result is not missed. It sends latitude, longitude,
     * address and city id as URL-encoded JSON in a single-quoted argument, and only to a callback
     * name that passes the identifier check.
     */
    private void requestLocation(final String callback) {
        LocationManager2.getInstance().setCallback(new LocationManager2.LocationCallback() {
            @Override
            public void onLocationDone() {
                try {
                    String locationJson = GsonUtils3.toJson(
                            new LocationInfoBean(String.valueOf(LocationManager2.getInstance().getLatitude()),
                                    String.valueOf(LocationManager2.getInstance().getLongitude()),
                                    LocationManager2.getInstance().getAddr(),
                                    LocationManager2.getInstance().getCityId()
                            )
                    );
                    String js = callback + "('" + URLEncoder.encode(locationJson, "UTF-8") + "');";

                    if (!TextUtils.isEmpty(callback) && isJsFunctionName(callback)) {
                        evaluateJs(js);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        LocationManager2.getInstance().start();
    }

    /**
     * 扫码相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQrCodeEvent(QrCodeEvent event) {
        // Checks location and camera permissions together and requests whatever is missing; any
        // denial shows one settings prompt and does not open the scanner.
        if (!resumed) {
            return;
        }
        //android6.0以上没有权限请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {

            List<String> permissions = new ArrayList<>();

            // 检查定位权限
            List<String> permissionLocations = new ArrayList<>(Arrays.asList(PermissionConstants.LOCATION));
            if (!PermissionHelper.hasPermissions(getActivity(), permissionLocations)) {
                permissions.addAll(permissionLocations);
            }

            // 检查相机权限
            List<String> permissionCameras = new ArrayList<>(Arrays.asList(PermissionConstants.CAMERA));
            if (!PermissionHelper.hasPermissions(getActivity(), permissionCameras)) {
                permissions.addAll(permissionCameras);
            }

            if (permissions.size() > 0) {
                String[] array = new String[permissions.size()];
                permissions.toArray(array);
                PermissionHelper.with(getActivity()).permissions(array).callback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionResult(List<String> grantList, List<String> deniedList) {
                        if (deniedList != null && deniedList.size() > 0) {
                            DialogHelper.createConfirmDialog(getActivity(), "请到设置中开启相机、定位权限", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PermissionHelper.openSettingsForResult(getActivity(), 1316);
                                }
                            }).show();
                        } else {
                            openQrCodeScanner(event.getParams().get("callback"));
                        }
                    }
                }).begin();
            } else {
                //有权限直接打开扫码
                openQrCodeScanner(event.getParams().get("callback"));
            }
        } else {
            //低于安卓6.0
            openQrCodeScanner(event.getParams().get("callback"));
        }
    }

    /**
     * Navigating from the fragment with request code 4133 brings the scan result back to this
     * fragment's onActivityResult.
     */
    private void openQrCodeScanner(String callback) {
        Router.create("beikejinggong://decorate/qrcode")
                .with("callback", callback)
                .requestCode(4133)
                .navigate(this);
    }

    /**
     * 操作钱包相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateWalletEvent(OperateWalletEvent event) {
        // The token and callback arrive URL-encoded and are decoded here; missing values become
        // "". The wallet token and extra info must be set before the wallet opens.
        if (event == null || !resumed) {
            return;
        }

        Map<String, String> params = event.getParams();
        if (params == null) {
            return;
        }

        // walletSchema 钱包打开页面schema
        String walletSchema = TextUtils.isEmpty(params.get("walletSchema")) ? "" : params.get("walletSchema");

        // token
        String token = "";
        if (!TextUtils.isEmpty(params.get("token"))) {
            try {
                token = URLDecoder.decode(params.get("token"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // callback
        String callback = "";
        if (!TextUtils.isEmpty(params.get("callback"))) {
            try {
                callback = URLDecoder.decode(params.get("callback"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        WalletManager.setWalletToken(token);
        WalletManager.setupExtraInfo();

        final String completeCallBack = callback;
        BKJFWalletService.getInstance().openWalletWithSchemeUrl(getActivity(), walletSchema, new BKCompletionListener() {
            @Override
            public void walletCompletionCallBack(String result) {
                // 回调
                LogUtils.error("NewJsBridgeWebViewFragm", "贝壳金服回调result = " + result);

                if (!TextUtils.isEmpty(result)) {
                    BKJFResultBean resultBean = JSON.parseObject(result, BKJFResultBean.class);
                    // The page callback runs with no arguments only when the result code is "1"
                    // and data.result is "success"; every other result is only logged.
                    if (resultBean != null && TextUtils.equals(resultBean.getCode(), "1")) {
                        if (resultBean.getData() != null && TextUtils.equals("success", resultBean.getData().getResult())) {
                            String js = completeCallBack + "();";

                            if (!TextUtils.isEmpty(completeCallBack) && isJsFunctionName(completeCallBack)) {
                                evaluateJs(js);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 执行网页回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluateJSEvent(EvaluateJSEvent event) {
        // The script must contain a parenthesis, since evaluateJs takes the function name from the
        // text before it.
        evaluateJs(event.getParams().get("js"));
    }

    /**
     * 自定义截图分享
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenshotAndShareEvent(ScreenshotAndShareEvent event) {
        // The isShare value decides what happens: empty or "true" shares the image, "false" only
        // shows the saved toast, and any other value does nothing after the capture.
        if (!resumed) {
            return;
        }

        LogUtils.error("NewJsBridgeWebViewFragm", "唤起截图并分享功能");
        final Map<String, String> params = event.getParams();
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same worker-thread pattern as in runCallback: a temporary looper, the capture
                // handed to the main thread, then the looper stops.
                Looper.prepare();
                String path = captureWebView();
                String isShare = "";
                if (params != null) {
                    isShare = params.get("isShare");
                }
                if (!TextUtils.isEmpty(isShare)) {
                    if (TextUtils.equals(isShare, "true")) {
                        if (!TextUtils.isEmpty(path)) {
                            ShareHelper.shareImageFile(path, false);
                        }
                    } else if (TextUtils.equals(isShare, "false")) {
                        // Shown from the main thread: this thread's looper ends below, before
                        // the toast could show.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("图片已保存到相册");
                            }
                        });
                    }
                } else {
                    if (!TextUtils.isEmpty(path)) {
                        ShareHelper.shareImageFile(path, false);
                    }
                }
                hideProgress();
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }).start();
    }

    /**
     * 多图查看
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMultiPhotoEvent(ShowMultiPhotoEvent event) {
        // The "data" value is URL-decoded before it is passed on; "index" and "download_enable" go
        // to the viewer as they are.
        if (!resumed) {
            return;
        }

        Map<String, String> params = event.getParams();
        if (params == null) {
            LogUtils.error("map is null in onShowMultiPhotoEvent");
            return;
        }
        String data = null;
        try {
            data = URLDecoder.decode(params.get("data"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String index = params.get("index");
        String download_enable = params.get("download_enable");

        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("index", index);
        bundle.putString("download_enable", download_enable);
        PicViewerActivity.actionStart(getActivity(), bundle);
    }

    /**
     * Off the main thread, the call is redirected to the main thread and waits for the result.
     * Measuring with UNSPECIFIED sizes gives the page's full content height, so the bitmap covers
     * the whole page. After an out-of-memory error it frees memory and tries once more, returning
     * null if that fails too; otherwise it returns the path ImageFileUtil saved the image to.
     */
    public String captureWebView() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return captureOnUiThread();
        }
        try {
            mWebView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED));
            mWebView.setDrawingCacheEnabled(true);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.buildDrawingCache();
                }
            });
            if (mWebView.getMeasuredWidth() > 0 && mWebView.getMeasuredHeight() > 0) {
                Bitmap bm = null;
                try {
                    bm = Bitmap.createBitmap(
                            mWebView.getMeasuredWidth(),
                            mWebView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    try {
                        bm = Bitmap.createBitmap(
                                mWebView.getMeasuredWidth(),
                                mWebView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e2) {
                        return null;
                    }
                }
                Canvas bigCanvas = new Canvas(bm);
                Paint paint = new Paint();
                bigCanvas.drawBitmap(bm, 0, mWebView.getMeasuredHeight(), paint);
                mWebView.draw(bigCanvas);
                return ImageFileUtil.saveBitmap(bm, getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts the capture to the main looper and blocks the calling thread until it finishes. It
     * must only be called off the main thread, which captureWebView ensures; any failure returns
     * null.
     */
    private String captureOnUiThread() {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return captureWebView();
            }
        });
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The dialog is not shown while the activity is finishing.
     */
    public void showProgress() {
        if (progressBar != null && !getActivity().isFinishing()) {
            progressBar.show();
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    /**
     * Unregistering from the bus means posted events no longer reach the destroyed fragment. The
     * dialog is dismissed and dropped first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressBar != null) {
            progressBar.dismiss();
            progressBar = null;
        }

        // 注销Eventbus
        EventBusUtils.unregister(this);
    }

}
