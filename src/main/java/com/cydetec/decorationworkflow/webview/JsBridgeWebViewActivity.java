/*
 * Hosts a JS-bridge WebView fragment in a container activity and passes launch parameters, key
 * presses, activity results and upload triggers on to it. The static start methods nest the url
 * and flags in a Bundle under "intentData". onCreate unwraps that bundle from the intent or from
 * saved state, applies rotation, and commits a NewJsBridgeWebViewFragment that carries it as
 * arguments. onResume starts uploads the fragment has queued, and a ProgressHUDEvent dismisses the
 * loading dialog and clears the fragment's upload state. The EventBus subscribers only act while
 * isFront is true, which is between onResume and onPause, and onDestroy unregisters, resets upload
 * state and restores the saved screen brightness.
 */
package com.cydetec.decorationworkflow.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.homelink.ljpermission.PermissionHelper;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.event.CloseUppreviewsEvent;
import com.cydetec.decoration.workflow.base.event.EditSinglePhotoEvent;
import com.cydetec.decoration.workflow.base.event.ProgressHUDEvent;
import com.cydetec.decoration.workflow.base.event.ShowSinglePhotoEvent;
import com.cydetec.decoration.workflow.base.event.SignAndShareEvent;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.utils.FlowEventTimeTracer;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ShareLauncher;
import com.cydetec.decoration.workflow.base.utils.UrlUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.base.widget.LoadingDialog;
import com.cydetec.decoration.workflow.base.widget.imagepicker.ImagePicker;
import com.cydetec.decoration.workflow.base.widget.imagepicker.activity.AddTagActivity;
import com.cydetec.decoration.workflow.base.widget.photoview.PhotoViewAttacher;
import com.cydetec.decorationworkflow.MainActivity;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.widget.SinglePhotoDialog;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 用WebView加载需要传递参数以及和js交互的网页
 */
public class JsBridgeWebViewActivity extends BaseActivity implements AnalyticsPageInfo {

    public static final String TAG = "JsBridgeWebViewActivity";
    /**
     * Key under which start() nests the parameter Bundle inside the intent extras, and under which
     * onSaveInstanceState stores the outer bundle again; onCreate and checkIsFloating look one
     * level deeper under this same key.
     */
    public static final String PARAM_INTENT = "intentData";

    /**
     * Outer bundle exactly as received (intent extras or restored state), saved back unchanged so
     * a recreated activity unwraps it the same way.
     */
    private Bundle intentData;
    private NewJsBridgeWebViewFragment mFragment;
    /**
     * The unwrapped parameter bundle; it becomes the fragment's arguments and is the source of the
     * analytics page id.
     */
    private Bundle mBundle;
    private String loadUrl;
    protected LoadingDialog progressBar;
    /**
     * Set in onResume and cleared in onPause; every EventBus handler returns early while it is
     * false, so when several instances are stacked only the resumed one reacts.
     */
    private boolean isFront = false;
    private boolean ossUpload = false;

    /**
     * 有导航栏且无过度动画
     *
     * @param context
     * @param url
     */
    public static void start(Context context, String url) {
        // Shows the navigation bar, uses no opening animation and keeps the orientation unchanged.
        start(context, url, false, false);
    }


    /**
     * @param context
     * @param url
     * @param isShowNavigationBar 是否悬浮显示（为true时不显示导航栏）
     * @param isAnim              是否有动画效果
     */
    public static void start(Context context, String url, boolean isShowNavigationBar, boolean isAnim) {
        start(context, url, isShowNavigationBar, isAnim, false);
    }

    /**
     * @param context
     * @param url
     * @param isShowNavigationBar 是否悬浮显示（为true时不显示导航栏）
     * @param isAnim              是否有动画效果
     * @param is                  是否旋转页面
     */
    public static void start(Context context, String url, boolean isShowNavigationBar, boolean isAnim, boolean is) {
        // A true "floating" makes checkIsFloating clear isHasContainer, and a true "is_rotate"
        // makes initIntentData switch to sensor orientation.
        Bundle intentData = new Bundle();
        intentData.putString("url", url);
        intentData.putBoolean("floating", isShowNavigationBar);
        intentData.putBoolean("openAnim", isAnim);
        intentData.putBoolean("is_rotate", is);
        Intent intent = new Intent(context, JsBridgeWebViewActivity.class);
        intent.putExtra(PARAM_INTENT, intentData);
        // 如果当且Context不为Activity，就增加Intent.FLAG_ACTIVITY_NEW_TASK标志
        // 否则，启动时会抛出异常
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that isHasContainer is already set when the base class's
        // onCreate executes.
        checkIsFloating(savedInstanceState);
        super.onCreate(savedInstanceState);
        // 设置沉浸式状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.container_activity);
        //获取intent打包好的bundle
        if (savedInstanceState == null) {
            intentData = getIntent().getExtras();
        } else {
            intentData = savedInstanceState.getBundle(PARAM_INTENT);
        }
        // Example: start() puts the parameters inside extras under "intentData", so the inner
        // bundle is used; if extras lack that key, the outer bundle itself is treated as the
        // parameters.
        Bundle bundle = intentData != null && intentData.getBundle(PARAM_INTENT) != null
                ? intentData.getBundle(PARAM_INTENT) : intentData;

        progressBar = new LoadingDialog(this);
        // A missing bundle is replaced with an empty one, so initIntentData's getBoolean and the
        // fragment's arguments never receive null.
        initIntentData(bundle == null ? new Bundle() : bundle);
        getLoadUrl();
        // Must follow initIntentData, because the fragment's arguments are taken from mBundle.
        changeFragment();
        //注册
        EventBusUtils.register(this);
    }

    /**
     * 获取当前loadUrl
     */
    private void getLoadUrl() {
        // Reads "url" from the top-level extras, not from the nested bundle that onCreate unwraps.
        if (getIntent() != null && getIntent().getExtras() != null) {
            loadUrl = getIntent().getExtras().getString("url");
            LogUtils.error(TAG, "当前加载的url是：" + loadUrl);
        }
    }

    @Override
    public int onSetTintColor() {
        return R.color.white;
    }

    private void initTitleBar() {
        // The light status bar flag exists only from API 23 (M) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    @Override
    public BasePresenter setPresenter() {
        return null;
    }


    @Override
    public void onResume() {
        FlowEventTimeTracer.getInstance().setTag(FlowEventTimeTracer.ossUploadTag).setMiddleTag("jsactivity onresume").midPoint();
        super.onResume();
        isFront = true;
        // The first branch needs no upload in progress, at least one photo edit info and exactly
        // one image info; the second re-checks isUploading, because the first branch may already
        // have started an upload.
        if (mFragment != null) {
            // 如果当前有上传正在进行，先不处理
            // 只处理本地单张水印编辑图片
            if (!mFragment.isUploading()
                    && mFragment.getPhotoEditInfos() != null
                    && mFragment.getPhotoEditInfos().size() > 0
                    && mFragment.getImageInfos() != null
                    && mFragment.getImageInfos().size() == 1) {
                LogUtils.error(TAG, "开始上传图片水印编辑信息集合...");
                if (progressBar != null) {
                    progressBar.show();
                }
                mFragment.uploadPhotoEdits();
            }

            // 如果存在上传图片
            if (!mFragment.isUploading()
                    && mFragment.getPathList() != null
                    && mFragment.getPathList().size() > 0) {
                LogUtils.error(TAG, "开始上传普通图片集合...");
                if (progressBar != null) {
                    progressBar.show();
                }
                mFragment.uploadPathList();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            // Results requested by the activity, such as the 1001 camera request in
            // onSignAndShareEvent, are handed to the fragment, which owns the upload lists.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 根据floating参数决定是否显示容器
     */
    private void checkIsFloating(Bundle savedInstanceState) {
        Bundle mIntentData;

        if (savedInstanceState == null) {
            mIntentData = getIntent().getExtras();
        } else {
            mIntentData = savedInstanceState.getBundle(PARAM_INTENT);
        }
        // Same nested-bundle unwrapping as in onCreate, done here because this runs before the
        // fields are set.
        Bundle bundle = mIntentData != null && mIntentData.getBundle(PARAM_INTENT) != null
                ? mIntentData.getBundle(PARAM_INTENT) : mIntentData;

        if (bundle != null) {
            // Only an explicit true clears isHasContainer; an absent or false flag leaves the base
            // class's value.
            if (bundle.getBoolean("floating")) {
                isHasContainer = false;
            }
        }
    }


    @Override
    public void initIntentData(Bundle bundle) {
        mBundle = bundle;
        // Without is_rotate the orientation requested by the activity is left as it is.
        if (mBundle.getBoolean("is_rotate", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private void changeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fresh instance is created each time; provideWebViewFragment is public so a subclass
        // can return another NewJsBridgeWebViewFragment type.
        mFragment = provideWebViewFragment();
        mFragment.setArguments(mBundle);
        // A just-constructed fragment is not added yet, so the replace always runs here.
        if (!mFragment.isAdded()) {
            transaction.replace(R.id.activity_content, mFragment, NewJsBridgeWebViewFragment.class.getName());
        }
        // Allowing state loss avoids the IllegalStateException a plain commit throws once state
        // has been saved.
        transaction.commitAllowingStateLoss();
    }

    public NewJsBridgeWebViewFragment provideWebViewFragment() {
        return new NewJsBridgeWebViewFragment();
    }


    @Override
    public void finish() {
        // Every finish, including one triggered by Back, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets each key first; only keys it does not consume reach the default
        // handling. mFragment is set in onCreate, so it is present here.
        if (mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getAnalyticsPageId() {
        if (mBundle != null) {
            // The page id is the URL-decoded "url" from the nested parameter bundle, or null if
            // there are no parameters.
            return UrlUtils.urlDecode(mBundle.getString("url"));
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The outer bundle is stored, so onCreate's unwrapping step finds the parameters again
        // after recreation.
        outState.putBundle(PARAM_INTENT, intentData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, all event handlers ignore events, including the HUD dismissal.
        isFront = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销
        EventBusUtils.unregister(this);

        // webview page destroy, reset the upload state
        resetUploadState();

        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }

        // when close signAndShare webview, set screen brightness to last brightness;
        if (UserPrefs.getInstance().isHasChangeBrightness()) {
            // The flag is cleared first so the restore happens once; either automatic brightness
            // or the saved numeric level is reapplied.
            UserPrefs.getInstance().setHasChangeBrightness(false);
            if (UserPrefs.getInstance().isAutoBrightness()) {
                ShareLauncher.setAutoBrightness(this);
            } else {
                int brightness = UserPrefs.getInstance().getCurrentBrightness();
                ShareLauncher.setBrightness(this, brightness);
            }
        }
    }

    // 显示单张图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSinglePhotoEvent(ShowSinglePhotoEvent event) {
        if (!isFront) {
            return;
        }
        Map<String, String> paramsMap = event.getParams();
        if (paramsMap == null) {
            LogUtils.error("map is null in onShowSinglePhotoEvent");
            return;
        }

        // A missing "pic_url" yields null, which is passed to the dialog unchanged.
        String pic_url = paramsMap.get("pic_url");
        LogUtils.error("JsBridgeWebViewActivity收到浏览单张图片的消息：" + pic_url);

        final SinglePhotoDialog singlePhotoDialog = new SinglePhotoDialog();
        // A tap on the photo or elsewhere on the view dismisses the viewer.
        singlePhotoDialog.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                singlePhotoDialog.dismiss();
            }
        });
        singlePhotoDialog.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                singlePhotoDialog.dismiss();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("pic_url", pic_url);
        singlePhotoDialog.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Added by tag with no container view.
        fragmentTransaction.add(singlePhotoDialog, "SinglePhotoDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }


    // 监听进度条事件，隐藏进度条
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressHUDEvent(ProgressHUDEvent event) {
        // The upload timing trace is ended before the isFront check, so it closes even when this
        // activity is in the background.
        FlowEventTimeTracer.getInstance().setTag(FlowEventTimeTracer.ossUploadTag)
                .setMiddleTag("onProgressHUDEvent dismiss the dialog").midPoint();
        FlowEventTimeTracer.getInstance().setTag(FlowEventTimeTracer.ossUploadTag)
                .end();
        if (!isFront) {
            return;
        }
        if (progressBar != null) {
            progressBar.dismiss();
        }
        // Clears the pending lists so the next onResume does not upload the same items again.
        resetUploadState();
    }


    /**
     * 重置Upload状态
     */
    private void resetUploadState() {
        // Clears the flag and both pending lists, so onResume's upload conditions stay false until
        // new items are queued.
        if (mFragment != null) {
            mFragment.setUploading(false);
            mFragment.clearPathList();
            mFragment.clearPhotoEditInfos();
        }
    }


    // 对单张图片水印进行编辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditSinglePhotoEvent(EditSinglePhotoEvent event) {
        if (!isFront) {
            return;
        }
        Map<String, String> paramsMap = event.getParams();
        if (paramsMap == null) {
            LogUtils.error("map is null in onEditSinglePhotoEvent");
            return;
        }

        String picUrl = paramsMap.get("pic_url");
        // The value of "cancelcallback" is passed along as the title argument.
        String title = paramsMap.get("cancelcallback");
        String page1_title = paramsMap.get("page1_title");
        String page1_subTitle = paramsMap.get("page1_subTitle");
        String page1_roomTags = paramsMap.get("page1_roomtags");
        String page1_quickTags = paramsMap.get("page1_quicktags");
        String page2_quickTags = paramsMap.get("page2_quicktags");

        // 4132 is the request code sent together with the page's tag parameters.
        AddTagActivity.startWithPicUrl(mContext, picUrl, title, page1_title, page1_subTitle, page1_roomTags, page1_quickTags, page2_quickTags, 4132);

    }


    // 关闭上传页面回到首页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUppreviewsEvent(CloseUppreviewsEvent event) {
        if (!isFront) {
            return;
        }
        Map<String, String> paramsMap = event.getParams();
        if (paramsMap == null) {
            LogUtils.error("map is null in onCloseUppreviewsEvent");
            return;
        }
        // The url supplied by the page is handed to MainActivity.actionStart unchanged, and may be
        // null.
        String url = paramsMap.get("url");
        LogUtils.error(TAG, "【从H5接收到的url是：】" + url);
        // 回到首页
        MainActivity.actionStart(mContext, url);
    }


    // 签字分享的时候获取参数
    private Map<String, String> signAndShareParams;

    // 签字分享
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignAndShareEvent(SignAndShareEvent event) {
        if (!isFront) {
            return;
        }
        Map<String, String> paramsMap = event.getParams();
        if (paramsMap == null) {
            LogUtils.error("map is null in SignAndShareEvent");
            return;
        }
        // Kept so getSignAndShareParams can supply them once the picture result comes back.
        signAndShareParams = paramsMap;

        // Camera permission must be granted before the picture is taken; if it is denied, a dialog
        // offers to open the settings.
        PermissionHelper.with(this)
                .permission(Manifest.permission.CAMERA)
                .callback(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions) {
                        if (deniedPermissions != null && deniedPermissions.size() > 0) {
                            // 相机权限被拒绝
                            DialogHelper.createMessageDialogWithTwoButtons(mContext
                                    , "请到设置中开启相机权限",
                                    "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, "去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // 1316 is the request code passed when opening the
                                            // settings screen.
                                            PermissionHelper.openSettings(mContext, 1316);
                                        }
                                    }).show();
                        } else {
                            // Request code 1001; the result arrives in onActivityResult and is
                            // forwarded to the fragment.
                            ImagePicker.getInstance()
                                    .takePicture(JsBridgeWebViewActivity.this, 1001);
                        }
                    }
                }).begin();
    }


    /**
     * Returns the parameters of the most recent sign-and-share event, or null if there has been
     * none yet.
     */
    public Map<String, String> getSignAndShareParams() {
        return signAndShareParams;
    }


}
