/*
 * Hosts a WebView page that either opens behind a VR cover screen (cover image, logo, warning text
 * and loading spinner) or shows the web content straight away, and carries out native commands the
 * page sends through the JS bridge. Page calls arrive in JsBridgeCallBackImpl, which hands URLs to
 * doActionUrl or callAndBackInNative; these match scheme, host and path, run built-in commands
 * locally and pass the rest to optional static callbacks held in InitSdk. Those same InitSdk
 * callbacks also receive the fragment's lifecycle, activity-result, permission-result and key
 * events, each one skipped when null. mIsFirstInit records that the cover is still up:
 * closeLoadingView clears it, saved state keeps it across recreation, and initView reads it to
 * decide whether to build the cover again.
 */
package com.cydetec.common.vr.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.ChangeImageTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.GsonBuilder;
import com.homelink.ljpermission.PermissionHelper;
import com.ke.non_fatal_error.FeedbackListenerManager;
import com.ke.non_fatal_error.ImportantParamListener;
import com.cydetec.common.browser.BaseJsBridgeWebViewFragment;
import com.cydetec.common.browser.NativeJsBridge;
import com.cydetec.common.browser.TitleBarJsBridge;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.model.ModelStub;
import com.cydetec.common.vr.R;
import com.cydetec.common.vr.bean.ClosePageConfigBean;
import com.cydetec.common.vr.bean.VRBackButtonClickDiglogDigEventBean;
import com.cydetec.common.vr.bean.VRDigEventBean;
import com.cydetec.common.vr.init.IMHelper;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.util.IntenetUtil;
import com.cydetec.common.vr.util.LoggerToHaiShen;
import com.cydetec.common.vr.util.MainRouterUtil;
import com.cydetec.common.vr.util.MediaSave;
import com.cydetec.common.vr.util.MemoryUtils;
import com.cydetec.common.vr.util.NetworkUtil;
import com.cydetec.common.vr.util.ScreenUtil;
import com.cydetec.common.vr.util.StaticDataHelper;
import com.cydetec.common.vr.util.Tools;
import com.cydetec.common.vr.util.VRWebViewShareListener;
import com.cydetec.common.vr.view.ConfirmDialog;
import com.cydetec.common.vr.view.ProgressLayout;
import com.cydetec.common.vr.view.gyroscope.GlideTransFormation;
import com.cydetec.imageloader2.loader.GlideApp;
import com.cydetec.router2.Router;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/*
VR WebView界面Fragment
 */
public class VrWebviewFragment extends BaseJsBridgeWebViewFragment implements VrRtcBridgeCallBack.RequestPermissionsCallback {

    /**
     * Runs a permission request for a bridge callback. Nothing happens when there is no live
     * activity or the array is null or empty, and in that case the caller never gets a result.
     * Otherwise the result always reaches doTrueProcess. If at least one permission was denied,
     * the explanation dialog is shown first.
     */
    @Override
    public void doReqPermissions(String[] permissions, int requestCode) {
        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing()){
            if(permissions != null && permissions.length != 0) {
                PermissionHelper permissionHelper = PermissionHelper.with(activity);
                permissionHelper.permissions(permissions)
                        .callback(new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions) {
                                boolean show = false;
                                // Denials trigger the settings dialog. Grants alone go straight to
                                // doTrueProcess.
                                if(null != deniedPermissions && deniedPermissions.size() > 0) {
                                    // Only the first denied permission is checked for a rationale.
                                    String firstDenied = deniedPermissions.get(0);
                                    show = PermissionHelper.shouldShowRationale(getActivity(), firstDenied);
                                    showPermissionsDialog(show);
                                }
                                doTrueProcess(requestCode, permissions, grantedPermissions);
                            }
                        }).begin();
            }
        }
    }

    /**
     * Non-cancelable dialog explaining the permissions. The positive button only dismisses it. The
     * negative button opens the app settings screen through PermissionHelper before dismissing.
     */
    private void showPermissionsDialog(boolean show) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
        Dialog dialog = builder.setMessage(getString(R.string.cl_permission_des))
                .setPositiveButton(getString(R.string.cl_permission_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cl_permission_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.openSettings(getActivity(), 100);
                        dialog.dismiss();
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Builds a platform-style grantResults array, index-aligned with the requested permissions: an
     * entry becomes PERMISSION_GRANTED only if its name appears in the granted list. Example: a
     * request for [CAMERA, RECORD_AUDIO] with only CAMERA granted yields [GRANTED, DENIED]. The
     * same array, with the original requestCode, goes to every non-null InitSdk callback,
     * whichever one made the request.
     */
    private void doTrueProcess(int requestCode,String[] permissions, List<String> grantedPermissions) {
        int size = permissions.length;
        int[] grantResults = new int[size];
        for(int i = 0;i < size;i ++){
            String permission = permissions[i];
            // Start each entry as denied, so any name missing from the granted list is reported as
            // denied.
            grantResults[i] = PackageManager.PERMISSION_DENIED;
            for(String grantedPermission : grantedPermissions) {
                if(TextUtils.equals(permission, grantedPermission)){
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                    break;
                }
            }
        }
        // Each callback receives the result independently, in this fixed order. Nothing stops the
        // later ones from being called.
        if(InitSdk.sVrNativeBridgeCallback != null){
            InitSdk.sVrNativeBridgeCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if(InitSdk.sVrAdvancedExplainBridgeCallback != null){
            InitSdk.sVrAdvancedExplainBridgeCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if(InitSdk.sVrSimpleExplainBridgeCallback != null){
            InitSdk.sVrSimpleExplainBridgeCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if(InitSdk.sVrIMBridgeCallback != null){
            InitSdk.sVrIMBridgeCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if(InitSdk.sVrCommonWithCallback != null){
            InitSdk.sVrCommonWithCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     *是否正在启动webview,用来区分是VR还是普通webview
     */
    private boolean mIsFirstInit = true;
    /**
     * Width and height of the launch source rectangle, in pixels. The cover starts at this size
     * before runEnterAnim grows it to the screen.
     */
    private int mOriginWidth;
    private int mOriginHeight;
    /**
     * Source bounds from the launching intent. When null there is no origin rectangle, and the
     * cover opens full screen with no enter animation.
     */
    private Rect mRect;
    private ImageView mIvCover;
    private ImageView mIvLogo;
    private ImageView mIvLogoBeike;
    private LinearLayout mWarnContainer;
    private View mLoadingView;
    private ProgressBar mVrProgressBar;
    /**
     * Root view animated by TransitionManager in runEnterAnim. Only the two cover paths in
     * initView set it.
     */
    private ViewGroup mTransitionsContainer;

    /**
     * Screen size from getScreenSize. Both cover setups and the enter animation size the cover to
     * it, so getScreenSize must run before them or the cover would be sized 0 by 0.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Cover image URL from the "cover_url" argument. When it is empty and no default cover is
     * requested, initView shows the plain WebView path.
     */
    private String mCoverUrl;
    /**
     * White overlay added to mStateLayout in initView. onPageFinished uses it to show the failure
     * and no-network states.
     */
    private ProgressLayout mProgressLayout;

    /**
     * When false, initView wires the title bar's back button and title view.
     */
    private boolean isFullScreen = true;
    /**
     * True only while setOriention is inside setRequestedOrientation. canRoute exposes it.
     */
    private boolean mFromFragmentOrientationSet = false;

    private ViewGroup mWebViewContainer;
    private TextView mTitle;

    private VideoEnabledWebChromeClient mWebChromeClient;

    /**
     * Set by the LJVRBackButtonClickConfig command. onKeyDown shows its back-key dialog only when
     * all three texts in mClosePageConfigBean are non-empty.
     */
    private VRBackButtonClickDiglogDigEventBean mVrBackButtonClickDiglogDigEventBean;
    private ClosePageConfigBean mClosePageConfigBean;
    /**
     * Command URLs registered through setLJClosePageCommand. The set is created lazily and keeps
     * each command once. onDestroy replays them through doActionUrl and then clears the set.
     */
    private Set<String> mCloseCommands;

    /**
     * Pending file-chooser callbacks. onShowFileChooser fills uploadMessageAboveL, and
     * onActivityResultAboveL answers it once and then sets it back to null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Opens a system chooser for any openable content type, launched from the hosting activity.
     * Request code 18110 is what onActivityResult matches to send the pick back to the pending
     * chooser callback.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        getActivity().startActivityForResult(Intent.createChooser(i, "Image Chooser"), 18110);
    }
    /**
     * Builds the chrome client with a loading view inflated from cl_progresslayout_loading. It
     * forwards page progress to the base progress bar, answers file-chooser requests, and switches
     * the activity between landscape full screen and portrait when video full screen toggles.
     */
    @Override
    public WebChromeClient initWebChromeClient() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cl_progresslayout_loading, null);
        mWebChromeClient = new VideoEnabledWebChromeClient(view, mWebView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Keep the callback so onActivityResult can deliver the chosen URIs. Returning
                // true tells WebView the app is handling the chooser.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        };
        mWebChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                Activity activity = getActivity();
                // Entering video full screen forces landscape, hides the status bar with
                // FLAG_FULLSCREEN, keeps the screen awake and dims the system UI.
                if (fullscreen) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    // Leaving full screen always forces portrait rather than restoring the earlier
                    // orientation, and clears the same two window flags.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        return mWebChromeClient;
    }

    /**
     * Builds the cover when the launch intent carries source bounds. The cover ImageView is placed
     * at that rectangle at launch size, Glide loads the image through GlideTransFormation sized to
     * the rectangle, and runEnterAnim grows the view to full screen. Without bounds the cover
     * fills the screen at once with centre crop. getScreenSize and mCoverUrl must be set before
     * this runs.
     */
    private void initial() {
        Activity activity = getActivity();
        mRect = activity.getIntent().getSourceBounds();
        final Context context = activity.getApplicationContext();
        if (mRect != null) {
            // Example: bounds left 100, top 400, right 500, bottom 700 give a cover 400 wide and
            // 300 tall.
            mOriginWidth = mRect.right - mRect.left;
            mOriginHeight = mRect.bottom - mRect.top;
            FrameLayout.LayoutParams coverLp = new FrameLayout.LayoutParams(mOriginWidth, mOriginHeight);
            coverLp.setMargins(mRect.left, mRect.top, mRect.right, mRect.bottom);
            mIvCover.setLayoutParams(coverLp);

            // MATRIX scale type makes the translation set in onResourceReady decide where the
            // bitmap sits, instead of a built-in scale.
            mIvCover.setScaleType(ImageView.ScaleType.MATRIX);
            // Optional pixel offsets from the fragment arguments, added to the centring
            // translation. Both default to 0.
            final float offsetX = getArguments().getFloat("OFFSET_X", 0);
            final float offsetY = getArguments().getFloat("OFFSET_Y", 0);
            SimpleTarget<BitmapDrawable> target = new SimpleTarget<BitmapDrawable>() {
                @Override
                public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> glideAnimation) {
                    final Bitmap bm = resource.getBitmap();
                    mIvCover.setImageBitmap(bm);
                    Matrix matrix = mIvCover.getImageMatrix();
                    int coverWidth = bm.getWidth();
                    int coverHeight = bm.getHeight();
                    // Centres the bitmap in the origin box, rounding the half-difference with +0.5
                    // and an int cast, then adds the offsets. Example: a 400-wide box, a 360-wide
                    // bitmap and offset 0 give (400-360)*0.5+0.5 = 20.5, which becomes 20.
                    matrix.setTranslate((int) ((mOriginWidth - coverWidth) * 0.5f + 0.5f) + offsetX,
                            (int) ((mOriginHeight - coverHeight) * 0.5f + 0.5f) + offsetY);

                    mIvCover.setImageMatrix(matrix);
                }
            };
            // The application context ties the load to the app rather than to this fragment, so
            // the request keeps running regardless of the fragment's own lifecycle.
            GlideApp.with(context).as(BitmapDrawable.class).load(mCoverUrl).apply(RequestOptions.bitmapTransform(new GlideTransFormation(mOriginWidth, mOriginHeight, mCoverUrl))).into(target);

            // The enter animation is posted right after the load starts. It does not wait for the
            // bitmap to arrive.
            runEnterAnim();
        } else {
            // No source rectangle, so the cover goes straight to its final full-screen size.
            FrameLayout.LayoutParams coverLp = new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight);
            mIvCover.setLayoutParams(coverLp);

            mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideApp.with(getActivity().getApplicationContext()).load(mCoverUrl).apply(RequestOptions.bitmapTransform(new GlideTransFormation(1, 1, mCoverUrl))).into(mIvCover);
        }
    }

    /**
     * Fills the screen with the bundled vrbg drawable, centre cropped. Used for the
     * show_default_cover case, where neither a cover URL nor source bounds are needed.
     */
    private void setupDefaultCover() {
        FrameLayout.LayoutParams coverLp = new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight);
        mIvCover.setLayoutParams(coverLp);

        mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideApp.with(getActivity().getApplicationContext()).load(R.drawable.vrbg).into(mIvCover);
    }

    /**
     * Posts to the cover view so the change runs after the current layout pass. On Lollipop and
     * later it animates bounds and image matrix together over 369 ms, from the origin rectangle to
     * full screen with centre crop. Older versions jump straight to the final size and scale type.
     */
    public void runEnterAnim() {
        mIvCover.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams coverLp = new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ChangeImageTransform transform = new ChangeImageTransform();
                    AutoTransition autoTransition = new AutoTransition();

                    transform.setDuration(369);
                    autoTransition.setDuration(369);
                    TransitionSet transitionSet = new TransitionSet();
                    transitionSet.addTransition(autoTransition);
                    transitionSet.addTransition(transform);
                    // beginDelayedTransition must run before the layout-param and scale-type
                    // changes so the transition captures the starting state. If the order were
                    // swapped, nothing would animate.
                    TransitionManager.beginDelayedTransition(mTransitionsContainer, transitionSet);
                    mIvCover.setLayoutParams(coverLp);
                    mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

                } else {
                    mIvCover.setLayoutParams(coverLp);
                    mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });
    }

    /**
     * After the base setup, if a JS bridge callback is registered, the user agent becomes the
     * callback's string plus a fixed marker and the device details from getExtendDeviceInfor, and
     * the callback sets up sensors on the WebView. With no callback, the base user agent is kept
     * and no sensors are set up.
     */
    @Override
    public void onSetUpWebView() {
        super.onSetUpWebView();
        WebSettings settings =  mWebView.getSettings();
        if(InitSdk.sVrJsBridgeCallBack != null) {
            settings.setUserAgentString(InitSdk.sVrJsBridgeCallBack.getUserAgent(settings) + " realsee" + getExtendDeviceInfor());
            InitSdk.sVrJsBridgeCallBack.initSensors(mWebView);
        }
    }

    /**
     * Formats "(memory,width*height)" from MemoryUtils and Tools. For example, total memory M and
     * a 1080 by 2340 screen give "(M,1080*2340)".
     */
    private String getExtendDeviceInfor(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("(").append(MemoryUtils.getSystemTotalMemorySize(getActivity())).append(",")
                .append(Tools.screenWidth(getActivity())).append("*")
                .append(Tools.screenHeight(getActivity()))
                .append(")");
        return buffer.toString();
    }

    @Override
    public int initLayoutId() {
        return R.layout.cl_vr_webview_layout;
    }

    /**
     * Bridge object the base class exposes to the page. Every native call from JS lands in
     * JsBridgeCallBackImpl, which keeps the InitSdk JS callback as it was when this method ran.
     */
    @Override
    public NativeJsBridge initCommonJsCallback() {
        return new JsBridgeCallBackImpl(InitSdk.sVrJsBridgeCallBack);
    }

    /**
     * Picks the page URL from "key_url", falling back to "htmlUrlString" when that is empty. A
     * value starting with http is used directly. Any other value is parsed as a URI whose
     * "htmlurlstring" query parameter holds the real page. Every address returned goes through
     * precessUrl. Null is returned when both arguments are empty or the parameter is missing.
     */
    @Override
    public String initUrl() {
        String url = getArguments().getString("key_url");
        if(TextUtils.isEmpty(url)){
            String htmlUrlString = getArguments().getString("htmlUrlString");
            if(TextUtils.isEmpty(htmlUrlString)) {
                return null;
            } else {
                // The http check also matches https addresses.
                if(htmlUrlString.startsWith("http")) {
                    return precessUrl(htmlUrlString);
                } else {
                    // Example: a router URI carrying htmlurlstring with a page address yields that
                    // address with isnewimsdk appended.
                    Uri uri = Uri.parse(htmlUrlString);
                    String realUrl = uri.getQueryParameter("htmlurlstring");
                    if(!TextUtils.isEmpty(realUrl)) {
                        return precessUrl(realUrl);
                    } else {
                        return null;
                    }
                }
            }
        } else {
            if(url.startsWith("http")){
                return precessUrl(url);
            }else {
                Uri uri = Uri.parse(url);
                String realUrl = uri.getQueryParameter("htmlurlstring");
                if (!TextUtils.isEmpty(realUrl)) {
                    return precessUrl(realUrl);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Appends isnewimsdk with the IM version and keeps the existing parameters.
     * appendQueryParameter never replaces, so a URL that already has isnewimsdk ends up with two.
     */
    private String precessUrl(String url){
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("isnewimsdk", getImVersion());
        uri = builder.build();
        return uri.toString();
    }

    /**
     * Asks the router for the value behind MainRouterUtil.RTC.URL_GET_VERSION and returns its
     * string form. Returns "0" when the call gives null or throws NullPointerException or
     * NoClassDefFoundError. The call is synchronous, on every initUrl.
     */
    private String getImVersion(){
        String versionName = "0";
        Uri uri = Uri.parse(MainRouterUtil.RTC.URL_GET_VERSION);
        try {
            Object result = Router.create(uri).call();
            if(result != null){
                versionName = result.toString();
            }
        }catch (NullPointerException e){
            // IM SDK 未集成时使用默认版本
        }catch (NoClassDefFoundError e){
            // IM SDK 未集成时使用默认版本
        }
        return versionName;
    }

    /**
     * Saves mIsFirstInit so a recreated fragment whose cover was already closed skips building the
     * cover again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_first", mIsFirstInit);
    }

    /**
     * Restores mIsFirstInit before initView reads it. Also starts RTC through InitSdk and
     * registers the feedback listener that onDestroy removes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mIsFirstInit = savedInstanceState.getBoolean("is_first");
        }
        InitSdk.initRtc();
        FeedbackListenerManager.registerFeedbackListener(mImportParamListener);
    }

    /**
     * 为需要注册webview的界面注册webview的提供js调用的bridge(js桥)接口方法
     */
    @Override
    public void onRegisterJS() {
        super.onRegisterJS();
    }

    /**
     * Width comes from display metrics. Height comes from ScreenUtil, which turns the real screen
     * height into a view height.
     */
    private void getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        int contentHeight = ScreenUtil.getScreenRealHeight(getActivity());
        mScreenHeight = ScreenUtil.getViewHeight(getActivity(), contentHeight);

    }

    /**
     * Adds the white progress overlay, looks up the views, then picks a layout. It shows the
     * default cover when "show_default_cover" is set, the URL cover when "cover_url" is non-empty,
     * and otherwise the WebView container directly. Cover paths run only while mIsFirstInit is
     * true. If the default cover was already closed, the else branch reads cover_url instead.
     */
    @Override
    public void initView(View root) {
        mProgressLayout = new ProgressLayout(getContext());
        mProgressLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mProgressLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        mStateLayout.addView(mProgressLayout);


        mLoadingView = root.findViewById(R.id.icon_loading);
        mVrProgressBar = (ProgressBar) root.findViewById(R.id.vr_progressbar);
        mIvCover = (ImageView) root.findViewById(R.id.iv_cover);
        mIvLogo = (ImageView) root.findViewById(R.id.iv_logo);
        mIvLogoBeike = (ImageView) root.findViewById(R.id.iv_logo_beike);
        mWarnContainer = (LinearLayout) root.findViewById(R.id.warn_layout);
        mWebViewContainer = (ViewGroup) root.findViewById(R.id.webView_container);
        // Only the second logo shows on entry. closeLoadingView hides it along with the rest of
        // the cover.
        mIvLogo.setVisibility(View.GONE);
        mIvLogoBeike.setVisibility(View.VISIBLE);
        if(getArguments().getBoolean("show_default_cover", false) && mIsFirstInit) {
            //VR界面，显示背景
            mTransitionsContainer = (ViewGroup) root.findViewById(R.id.container_layout);
            // Screen size must be known before setupDefaultCover sizes the cover.
            getScreenSize();
            setupDefaultCover();
            mWarnContainer.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            // Empty or missing cover_url selects the plain WebView path below.
            mCoverUrl = getArguments().getString("cover_url");
            if (!TextUtils.isEmpty(mCoverUrl)) {
                if (mIsFirstInit) {
                    //VR界面，显示背景
                    mWarnContainer.setVisibility(View.VISIBLE);
                    mTransitionsContainer = (ViewGroup) root.findViewById(R.id.container_layout);
                    // getScreenSize must precede initial, which sizes the cover and the animation
                    // target from it.
                    getScreenSize();
                    initial();
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            } else {
                //普通webview，显示WebView
                mWebViewContainer.setVisibility(View.VISIBLE);
            }
            if (!isFullScreen) {
                View titleLeftContainer = root.findViewById(R.id.base_title_left_container);
                if (null != titleLeftContainer) {
                    titleLeftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The title bar back button goes back through WebView history first,
                            // and finishes the activity only when there is none.
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                getActivity().finish();
                            }
                        }
                    });
                }
                mTitle = (TextView) root.findViewById(R.id.base_title_center_title);
            }
        }
    }

    /**
     * URLs with any of the three listed prefixes go to the system as ACTION_VIEW intents and are
     * always consumed, even when no app can open them and the exception is only printed. Every
     * other URL loads in the WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("weixin")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url, boolean success) {
        super.onPageFinished(view, url, success);
        // Failure shows the failed state when a network is connected and the network-error state
        // otherwise.
        if (!success) {
            if (NetworkUtil.isConnected(getContext())) {
                mProgressLayout.showFailed();
            } else {
                mProgressLayout.showNetError();
            }
        }
        // Runs after every page finish, success or not. It calls play() on each video element so
        // videos start without a tap.
        view.loadUrl("javascript:(function() { " +
                "var videos = document.getElementsByTagName('video'); " +
                "for(var i=0;i<videos.length;i++){videos[i].play();}" +
                "})()");
    }

    /**
     * Puts the text on the system clipboard as plain text under the label "Label".
     */
    private void copyStrToBoard(Activity activity, String data) {
        ClipboardManager cbm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData label = ClipData.newPlainText("Label", data);
        cbm.setPrimaryClip(label);
    }

    /**
     * Scans all installed packages for one exact package name and returns true on the first match.
     * Returns false when the list is null or holds no match.
     */
    private static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the page's value as an ActivityInfo screen-orientation integer and applies it. The
     * flag is set only around setRequestedOrientation, so canRoute returns true only while that
     * call runs. Non-numeric input is printed and ignored. Empty input or a missing activity does
     * nothing.
     */
    private void setOriention(String orientation) {
        Activity activity = getActivity();
        if (activity != null) {
            if (!TextUtils.isEmpty(orientation)) {
                try {
                    int orien = Integer.parseInt(orientation);
                    mFromFragmentOrientationSet = true;
                    activity.setRequestedOrientation(orien);
                    mFromFragmentOrientationSet = false;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    mFromFragmentOrientationSet = false;
                }

            }
        }
    }

    /**
     * Reports whether setOriention is currently applying a page-requested orientation.
     */
    public boolean canRoute(){
        return mFromFragmentOrientationSet;
    }

    /**
     * Goes back in WebView history when possible, otherwise finishes the activity. Does nothing if
     * both the WebView and the activity are gone.
     */
    private void doGoBack() {
        if(mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            Activity activity = getActivity();
            if(activity != null){
                activity.finish();
            }
        }
    }

    /**
     * Dispatches URLs sent through actionWithUrlInNative and close commands replayed in onDestroy,
     * reporting each one through IMHelper first. For an accepted scheme, host "common" is handled
     * entirely here and always returns, as do several named hosts. vrExplain and vrIM return only
     * when their InitSdk callback exists. Anything still unhandled goes to the native bridge
     * callback, then to jsCallback.doActionUrl, and is logged as unrouted.
     */
    private void doActionUrl(String url,VrJsBridgeCallBack jsCallback) {
        Uri uri = Uri.parse(url);

        if(mWebView != null) {
            IMHelper.uploadJsBridgeDig(uri.getPath(), "", url, mWebView.getUrl());
        }

        // A URL without a scheme skips both the matching and the fallbacks, so it is dropped.
        if(uri != null && uri.getScheme() != null) {
            // Accepted when the scheme starts with one of the two fixed prefixes or
            // InitSdk.hasUaPrefix accepts the URI. Other schemes go straight to the fallback
            // chain.
            if(uri.getScheme().startsWith("cydetec") ||uri.getScheme().startsWith("beike") || InitSdk.hasUaPrefix(uri)){
                if (TextUtils.equals("common", uri.getHost())) {
                    String path = uri.getPath();
                    // Unknown paths reach default and are still consumed, because the "common"
                    // branch returns after the switch.
                    switch (path) {
                        case "/setOrientation":
                            String orientation = uri.getQueryParameter("orientation");
                            setOriention(orientation);
                            break;
                        case "/closeLoading":
                            closeLoadingView();
                            break;
                        case "/goBack":
                            doGoBack();
                            break;
                        // Both url and md5 must be present and the activity alive. MediaSave
                        // receives all three.
                        case "/saveMedia":
                            String urlToSave = uri.getQueryParameter("url");
                            String md5 = uri.getQueryParameter("md5");
                            FragmentActivity activity = getActivity();
                            if (!TextUtils.isEmpty(urlToSave) && !TextUtils.isEmpty(md5) && activity != null) {
                                //保存图片到本地
                                MediaSave.getInstance().saveMediaFile(urlToSave, md5, activity);
                            }
                            break;
                        case "/copyString":
                            String copyStr = uri.getQueryParameter("str");
                            FragmentActivity copyActivity = getActivity();
                            if (!TextUtils.isEmpty(copyStr) && copyActivity != null) {
                                copyStrToBoard(copyActivity, copyStr);
                            }
                            break;
                        // The package is checked before the download and again when the download
                        // finishes. If it is missing either time, the cl_wx_first toast appears.
                        // When url or md5 is missing, nothing happens even if the package exists.
                        case "/openWeiXin":
                            final Activity weCat = getActivity();
                            if (weCat != null) {
                                if (isWeixinAvilible(weCat)) {
                                    String urlToSave1 = uri.getQueryParameter("url");
                                    String md51 = uri.getQueryParameter("md5");
                                    if (!TextUtils.isEmpty(urlToSave1) && !TextUtils.isEmpty(md51)) {
                                        //保存图片到本地后打开微信
                                        MediaSave.getInstance().saveMediaFileWithCallBack(urlToSave1, md51, weCat,
                                                new MediaSave.DownLoadListener() {
                                                    @Override
                                                    public void onDownLoadFinished() {
                                                        if (isWeixinAvilible(weCat)) {
                                                            openWeiXin(weCat);
                                                        } else {
                                                            Toast.makeText(weCat, getString(R.string.cl_wx_first), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                    }
                                } else {
                                    Toast.makeText(weCat, getString(R.string.cl_wx_first), Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        // Calls play() on every audio element in the page.
                        case "/playVideo":
                            mWebView.loadUrl("javascript:(function() { " +
                                    "var videos = document.getElementsByTagName('audio'); " +
                                    "for(var i=0;i<videos.length;i++){videos[i].play();}" +
                                    "})()");
                            break;
                        // Opens a plain WebView through the host's JS callback, while
                        // /startVrWebview opens another VrWebviewActivity. Both need a non-empty
                        // htmlurlstring.
                        case "/startWebview":
                            String htmlurlstring = uri.getQueryParameter("htmlurlstring");
                            Context context = getContext();
                            if(!TextUtils.isEmpty(htmlurlstring) && context != null) {
                                jsCallback.startWebView(context,htmlurlstring);
                            }
                            break;
                        case "/startVrWebview":

                            String htmlurlstring2 = uri.getQueryParameter("htmlurlstring");
                            if(!TextUtils.isEmpty(htmlurlstring2)){
                                VrWebviewActivity.startVrWebviewActivity(getActivity(), htmlurlstring2);
                            }
                            break;
                        // Missing or non-numeric progress becomes 0, because Integer.valueOf
                        // throws and the empty catch keeps the default.
                        case "/loadProgress":
                            String progress = uri.getQueryParameter("progress");
                            Integer progressInt = 0;
                            try {
                                progressInt = Integer.valueOf(progress);
                            }catch (Exception e){
                            }
                            mVrProgressBar.setProgress(progressInt);
                            break;
                        // times counts seconds: times=3 vibrates for 3000 ms. Without the
                        // parameter the vibration lasts 1000 ms.
                        case "/shock":
                            String times = uri.getQueryParameter("times");
                            Long duration;
                            if(times != null) {
                                Long lTimes = Long.valueOf(times);
                                duration = lTimes * 1000;
                            }else{
                                duration = 1000l;
                            }
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(duration);
                            break;
                        default:
                            break;
                    }
                    return;
                } else if (TextUtils.equals("phonenum", uri.getHost()) && TextUtils.equals("/customerservices", uri.getPath())) {
                    String telephone = uri.getQueryParameter("telephone");
                    if (!TextUtils.isEmpty(telephone)) {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse("tel:" + telephone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    return;
                } else if(TextUtils.equals("LJVRCloseLoading", uri.getHost())) {
                    // Same effect as /closeLoading under the "common" host.
                    closeLoadingView();
                    return;
                } else if(TextUtils.equals("setLJClosePageCommand", uri.getHost())){
                    // Stores the raw command string for replay in onDestroy. A repeated command is
                    // kept only once.
                    String closeCommand = uri.getQueryParameter("command");
                    Uri realCommand = Uri.parse(closeCommand);
                    if(mCloseCommands == null){
                        mCloseCommands= new HashSet<String>();
                    }
                    mCloseCommands.add(closeCommand);
                    return;
                } else if (TextUtils.equals("LJVRBackButtonClickConfig", uri.getHost())) {
                    //注册返回键的提示框
                    String pageConfigText = uri.getQueryParameter("closePageConfigText");
                    // Empty config text returns before anything changes. Invalid JSON leaves the
                    // earlier config in place. Missing keys become empty strings through
                    // optString, which stops onKeyDown from showing the dialog.
                    if (TextUtils.isEmpty(pageConfigText)) {
                        return;
                    }
                    try {
                        JSONObject jsonConfigText = new JSONObject(pageConfigText);
                        mClosePageConfigBean = new ClosePageConfigBean(
                                jsonConfigText.optString("text"),
                                jsonConfigText.optString("negativeBtnText"),
                                jsonConfigText.optString("positiveBtnText"));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // Event beans are optional. Without digText the dialog still works, and any
                    // beans set earlier stay as they were.
                    String digText = uri.getQueryParameter("digText");
                    if(TextUtils.isEmpty(digText)){
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(digText);
                        VRDigEventBean negative = VRDigEventBean.json2VRDigEventBean(jsonObject.optString("negative"));
                        VRDigEventBean positive = VRDigEventBean.json2VRDigEventBean(jsonObject.optString("positive"));
                        mVrBackButtonClickDiglogDigEventBean = new VRBackButtonClickDiglogDigEventBean(negative, positive);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    return;
                }else if (TextUtils.equals("vrExplain", uri.getHost())) {
                    // Without this callback, vrExplain URLs fall through to the native-bridge
                    // fallback below instead of returning here.
                    if(InitSdk.sVrAdvancedExplainBridgeCallback != null){
                        InitSdk.sVrAdvancedExplainBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, null, this);
                        return;
                    }
                } else if (TextUtils.equals("vrIM", uri.getHost())) {
                    if(InitSdk.sVrIMBridgeCallback != null){
                        InitSdk.sVrIMBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, null, this);
                        return;
                    }
                }
            }
            
            // The native bridge callback gets the first try, and a true return ends handling.
            // Otherwise the host app's JS callback receives the URL and the miss is logged.
            if(InitSdk.sVrNativeBridgeCallback != null) {
                if(InitSdk.sVrNativeBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, null, this)){
                    return;
                }
            }
            jsCallback.doActionUrl(getContext(), url);
            LoggerToHaiShen.upload("canNotRouterByVr", "VrWebviewActivity", url, "");
        }
    }

    /**
     * Builds a new launcher MAIN intent in a new task, aimed at the component of the package's
     * launch intent, so the app opens at its entry screen.
     */
    private void openWeiXin(Activity context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.setComponent(intent.getComponent());
        startActivity(launchIntent);
    }


    /**
     * Runs only once. It hides the cover, spinner, warning and logo, shows the WebView, and lets
     * orientation follow the sensor. After mIsFirstInit turns false, later /closeLoading or
     * LJVRCloseLoading calls do nothing.
     */
    private void closeLoadingView() {
        if(mIsFirstInit) {
            mIvCover.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mWarnContainer.setVisibility(View.GONE);
            mIvLogoBeike.setVisibility(View.GONE);

            mIsFirstInit = false;
            mWebViewContainer.setVisibility(View.VISIBLE);
            if(getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    /**
     * Bridge methods the page calls. It holds the InitSdk JS callback given at creation, and most
     * methods delegate back into the fragment.
     */
    class JsBridgeCallBackImpl implements TitleBarJsBridge {
        private VrJsBridgeCallBack mVrJsBridgeCallBack;

        public JsBridgeCallBackImpl(VrJsBridgeCallBack callBack) {
            mVrJsBridgeCallBack = callBack;
        }

        @Override
        public void actionWithUrlInNative(String url) {
            doActionUrl(url, mVrJsBridgeCallBack);
        }

        @Override
        public void closeWebInNative(String closeText) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public String getStaticData() {
            // Takes the host app's static data, overwrites its network field with the current
            // network state number, and returns it as JSON through Gson.
            StaticDataHelper.StaticData staticData = StaticDataHelper.getStaticData(mVrJsBridgeCallBack.getStaticData());
            int networkState = IntenetUtil.getNetworkState(getActivity());
            staticData.setNetwork(String.valueOf(networkState));
            return new GsonBuilder().create().toJson(staticData);
        }

        /**
         * Uses the application context when the fragment has none, and returns when neither
         * exists. A null entity, or one that already has SMS content, is passed on unchanged.
         */
        @Override
        public void actionShareInNative(BaseShareEntity rightShareEntity) {
            Context context = getContext();
            if (context == null) {
                Activity activity = getActivity();
                if (activity != null) {
                    context = activity.getApplicationContext();
                }
            }
            if (context == null) {
                return;
            }
            // Otherwise a copy is built with the same fields plus SMS text generated by
            // VRWebViewShareListener for the InitSdk scheme.
            if(rightShareEntity == null || !TextUtils.isEmpty(rightShareEntity.getSmsContent())){
                mVrJsBridgeCallBack.doShare(context, rightShareEntity);
            }else{
                String title = rightShareEntity.getTitle();
                String webUrl = rightShareEntity.getWebUrl();
                String imageUrl = rightShareEntity.getImageUrl();
                String description = rightShareEntity.getDescription();
                String miniProgramId = rightShareEntity.getMiniProgramId();
                String miniProgramPath = rightShareEntity.getMiniProgramPath();
                String smsContent = new VRWebViewShareListener(getActivity()).getSmsShareContent(rightShareEntity, InitSdk.scheme());
                rightShareEntity =  new BaseShareEntity(title, webUrl, imageUrl, description,
                        smsContent , miniProgramId, miniProgramPath);
                mVrJsBridgeCallBack.doShare(context,rightShareEntity);
            }
        }

        @Override
        public ModelStub createRightButtonBean(String rightButtons) {
            return null;
        }

        @Override
        public void setShareConfigInNative(String url) {

        }

        /**
         * Works like doActionUrl for calls that carry isNewImSDK. The order is: vrExplain to the
         * advanced callback, then the simple explain callback for any URL, then vrIM and common
         * hosts to their callbacks, then the native bridge. Other schemes, or URLs no callback
         * claims, are ignored with no fallback.
         */
        @Override
        public void callAndBackInNative(String url, String isNewImSDK) {
            Uri uri = Uri.parse(url);
            if(mWebView != null) {
                IMHelper.uploadJsBridgeDig(uri.getPath(), "", url, mWebView.getUrl());
            }
            if(uri.getScheme().startsWith("cydetec") ||uri.getScheme().startsWith("beike") || InitSdk.hasUaPrefix(uri)){
                if (TextUtils.equals("vrExplain", uri.getHost())) {
                    if(InitSdk.sVrAdvancedExplainBridgeCallback != null){
                        InitSdk.sVrAdvancedExplainBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, isNewImSDK, VrWebviewFragment.this);
                        return;
                    }
                }
                // The simple explain callback sees every accepted URL regardless of host, and ends
                // handling only when it returns true.
                if(InitSdk.sVrSimpleExplainBridgeCallback != null){
                    if(InitSdk.sVrSimpleExplainBridgeCallback.doRtcActionUrl(getActivity(), mWebView,url, isNewImSDK, VrWebviewFragment.this)){
                        return;
                    }
                }
                if (TextUtils.equals("vrIM", uri.getHost())) {
                    if(InitSdk.sVrIMBridgeCallback != null){
                        InitSdk.sVrIMBridgeCallback.doRtcActionUrl(getActivity(), mWebView,url, isNewImSDK, VrWebviewFragment.this);
                        return;
                    }
                }
                if (TextUtils.equals("common", uri.getHost())) {
                    if(InitSdk.sVrCommonWithCallback != null){
                        InitSdk.sVrCommonWithCallback.doRtcActionUrl(getActivity(), mWebView,url, isNewImSDK, VrWebviewFragment.this);
                        return;
                    }
                }
                if (InitSdk.sVrNativeBridgeCallback != null) {
                    if(InitSdk.sVrNativeBridgeCallback.doRtcActionUrl(getActivity(), mWebView,url, isNewImSDK, VrWebviewFragment.this)){
                        return;
                    }
                }
            }
        }

    }
    /**
     * Forwards start to the four optional callbacks. The native bridge callback is not among them
     * here or in onStop, though it gets the pause, resume and destroy events.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(InitSdk.sVrAdvancedExplainBridgeCallback != null){
            InitSdk.sVrAdvancedExplainBridgeCallback.onStart();
        }
        if(InitSdk.sVrSimpleExplainBridgeCallback != null){
            InitSdk.sVrSimpleExplainBridgeCallback.onStart();
        }
        if(InitSdk.sVrIMBridgeCallback != null){
            InitSdk.sVrIMBridgeCallback.onStart();
        }
        if(InitSdk.sVrCommonWithCallback != null){
            InitSdk.sVrCommonWithCallback.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(InitSdk.sVrAdvancedExplainBridgeCallback != null){
            InitSdk.sVrAdvancedExplainBridgeCallback.onStop();
        }
        if(InitSdk.sVrSimpleExplainBridgeCallback != null){
            InitSdk.sVrSimpleExplainBridgeCallback.onStop();
        }
        if(InitSdk.sVrIMBridgeCallback != null){
            InitSdk.sVrIMBridgeCallback.onStop();
        }
        if(InitSdk.sVrCommonWithCallback != null){
            InitSdk.sVrCommonWithCallback.onStop();
        }
    }

    /**
     * Forwards pause to every callback, including the native one, then pauses MediaSave. onResume
     * mirrors this order.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(InitSdk.sVrNativeBridgeCallback != null) {
            InitSdk.sVrNativeBridgeCallback.onPause();
        }
        if(InitSdk.sVrAdvancedExplainBridgeCallback != null){
            InitSdk.sVrAdvancedExplainBridgeCallback.onPause();
        }
        if(InitSdk.sVrSimpleExplainBridgeCallback != null){
            InitSdk.sVrSimpleExplainBridgeCallback.onPause();
        }
        if(InitSdk.sVrIMBridgeCallback != null){
            InitSdk.sVrIMBridgeCallback.onPause();
        }
        if(InitSdk.sVrCommonWithCallback != null){
            InitSdk.sVrCommonWithCallback.onPause();
        }
        MediaSave.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(InitSdk.sVrNativeBridgeCallback != null) {
            InitSdk.sVrNativeBridgeCallback.onResume();
        }
        if(InitSdk.sVrAdvancedExplainBridgeCallback != null){
            InitSdk.sVrAdvancedExplainBridgeCallback.onResume();
        }
        if(InitSdk.sVrSimpleExplainBridgeCallback != null){
            InitSdk.sVrSimpleExplainBridgeCallback.onResume();
        }
        if(InitSdk.sVrIMBridgeCallback != null){
            InitSdk.sVrIMBridgeCallback.onResume();
        }
        if(InitSdk.sVrCommonWithCallback != null){
            InitSdk.sVrCommonWithCallback.onResume();
        }
        MediaSave.getInstance().onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed after the base tears down the view and before any callback
        // hears onDestroyView, so callbacks must not use the WebView at that point.
        mWebView.destroy();
        if(InitSdk.sVrNativeBridgeCallback != null) {
            InitSdk.sVrNativeBridgeCallback.onDestroyView();
        }
        if(InitSdk.sVrAdvancedExplainBridgeCallback != null){
            InitSdk.sVrAdvancedExplainBridgeCallback.onDestroyView();
        }
        if(InitSdk.sVrSimpleExplainBridgeCallback != null){
            InitSdk.sVrSimpleExplainBridgeCallback.onDestroyView();
        }
        if(InitSdk.sVrIMBridgeCallback != null){
            InitSdk.sVrIMBridgeCallback.onDestroyView();
        }
        if(InitSdk.sVrCommonWithCallback != null){
            InitSdk.sVrCommonWithCallback.onDestroyView();
        }
    }

    /**
     * Replays each registered close command through doActionUrl, using the JS callback current
     * now, then clears the set. It then tells every callback, passing the activity, and removes
     * the feedback listener registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaSave.getInstance().onDestory();
        // A NullPointerException during replay stops the remaining commands but is swallowed, so
        // the teardown below still runs.
        try{
            if(mCloseCommands != null && mCloseCommands.size() > 0){
                for(String command : mCloseCommands){
                    doActionUrl(command, InitSdk.sVrJsBridgeCallBack);
                }
                mCloseCommands.clear();
            }
        }catch (NullPointerException e) {

        }
        // Reset so canRoute reports false once the fragment is gone.
        mFromFragmentOrientationSet = false;
        if(InitSdk.sVrNativeBridgeCallback != null) {
            InitSdk.sVrNativeBridgeCallback.onDestory(getActivity());
        }
        if(InitSdk.sVrAdvancedExplainBridgeCallback != null){
            InitSdk.sVrAdvancedExplainBridgeCallback.onDestory(getActivity());
        }
        if(InitSdk.sVrSimpleExplainBridgeCallback != null){
            InitSdk.sVrSimpleExplainBridgeCallback.onDestory(getActivity());
        }
        if(InitSdk.sVrIMBridgeCallback != null){
            InitSdk.sVrIMBridgeCallback.onDestory(getActivity());
        }
        if(InitSdk.sVrCommonWithCallback != null){
            InitSdk.sVrCommonWithCallback.onDestory(getActivity());
        }
        FeedbackListenerManager.removeListener(mImportParamListener);
    }

    /**
     * Converts the chooser result into the URI array the WebView expects. Cancel or no data gives
     * null. A multi-select gives each clip item's URI. A data string, when present, replaces any
     * clip list with a single URI. The pending callback is always answered and then cleared.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and calls with no pending callback.
        if (requestCode != 18110 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // Example: a single pick with data string D and no clip data gives [D]. Three clip
                // items with no data string give three URIs.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }
    /**
     * Request 18110 belongs to the file chooser and is consumed here. The array callback takes
     * precedence, and the single-URI callback is answered only when there is no array callback.
     * With no pending callback the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 18110) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
            return;
        }
        // Every other request code is broadcast to all non-null InitSdk callbacks, whichever one
        // started it.
        if(InitSdk.sVrNativeBridgeCallback != null) {
            InitSdk.sVrNativeBridgeCallback.onActivityResult(requestCode, resultCode, intent);
        }
        if(InitSdk.sVrAdvancedExplainBridgeCallback != null){
            InitSdk.sVrAdvancedExplainBridgeCallback.onActivityResult(requestCode, resultCode, intent);
        }
        if(InitSdk.sVrSimpleExplainBridgeCallback != null){
            InitSdk.sVrSimpleExplainBridgeCallback.onActivityResult(requestCode, resultCode, intent);
        }
        if(InitSdk.sVrIMBridgeCallback != null){
            InitSdk.sVrIMBridgeCallback.onActivityResult(requestCode, resultCode, intent);
        }
        if(InitSdk.sVrCommonWithCallback != null){
            InitSdk.sVrCommonWithCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Returns true when the key is consumed. The advanced explain callback gets the first chance
     * at any key. Returning false lets the caller handle the key normally.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(InitSdk.sVrAdvancedExplainBridgeCallback != null &&
                InitSdk.sVrAdvancedExplainBridgeCallback.onKeyDown(mWebView, keyCode, event)){
            return true;
        }
        // Back shows the page-configured dialog only when all three texts are set. The positive
        // button reports its event and finishes the activity. The negative button and the dialog's
        // own back key report the negative event.
        if(keyCode == KeyEvent.KEYCODE_BACK && mClosePageConfigBean != null
                && !TextUtils.isEmpty(mClosePageConfigBean.negativeBtnText)
                && !TextUtils.isEmpty(mClosePageConfigBean.positiveBtnText)
                && !TextUtils.isEmpty(mClosePageConfigBean.text)){
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
            Dialog dialog = builder.setMessage(mClosePageConfigBean.text)
                    .setNegativeButton(mClosePageConfigBean.negativeBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doNegativeDigEvent();
                            dialog.dismiss();
                        }
                    }).setPositiveButton(mClosePageConfigBean.positiveBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive event is reported only when configured and when a JS
                            // callback exists. The activity finishes either way.
                            if(mVrBackButtonClickDiglogDigEventBean != null && mVrBackButtonClickDiglogDigEventBean.positive != null && InitSdk.sVrJsBridgeCallBack != null) {
                                InitSdk.sVrJsBridgeCallBack.onDigEvent(mVrBackButtonClickDiglogDigEventBean.positive);
                            }
                            dialog.dismiss();
                            VrWebviewFragment.this.getActivity().finish();
                        }
                    }).setOnBackKeyPressedListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doNegativeDigEvent();
                        }
                    }).create();
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Reports the negative event only when it was configured and a JS callback exists.
     */
    private void doNegativeDigEvent() {
        if(mVrBackButtonClickDiglogDigEventBean != null && mVrBackButtonClickDiglogDigEventBean.negative != null && InitSdk.sVrJsBridgeCallBack != null) {
            InitSdk.sVrJsBridgeCallBack.onDigEvent(mVrBackButtonClickDiglogDigEventBean.negative);
        }
    }

    /**
     * Gives feedback reports a parameter string that InitSdk.roomIdParam derives from the current
     * page URL, or an empty string when no page is loaded.
     */
    private ImportantParamListener mImportParamListener = new ImportantParamListener() {
        @Override
        public String paramJson() {
            if(mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
                return InitSdk.roomIdParam(mWebView.getUrl());
            } else {
                return "";
            }
        }
    };
}
