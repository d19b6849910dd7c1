/*
 * Launcher screen that gets the app from cold start to either the login page or the main page. It
 * reads an optional actionUrl from the intent and runs one of two paths. For the foreman build on
 * first init, it shows an authorization dialog and waits on exitListener; otherwise it goes
 * straight to the permission check. Once storage, phone and location permissions are held, it
 * starts location and asks SplashPresenter for splash data. The presenter's splash callbacks end
 * in checkLoginAndProceed, which either routes to login or loads menus. The menu callbacks then
 * move to the main page or finish.
 */
package com.cydetec.decorationworkflow.splash.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decoration.workflow.base.listener.DataListener;
import com.cydetec.decoration.workflow.base.listener.ListenerManager;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.tracking.SessionTracker;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.view.CustomDialog;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.splash.SplashLayoutManager;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.PermissionConstants;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.commons.bean.SplashBean;
import com.cydetec.decorationworkflow.location.LocationManager2;
import com.cydetec.decorationworkflow.splash.presenter.SplashPresenter;
import com.cydetec.decorationworkflow.splash.view.SplashView;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.homelink.ljpermission.PermissionHelper;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends BaseActivity implements SplashView {
    private ImageView splashImage;
    private Context mContext;
    /**
     * Extra from the launching intent; it is forwarded unchanged, possibly null, to the main page
     * in navigateToMain.
     */
    private String actionUrl;
    /**
     * Besides holding the denied-permission dialog, a non-null value stops a second one from being
     * built; it is never reset, so at most one is created per activity.
     */
    private CustomDialog dialog;//隐私权限对话框

    /**
     * 权限监听者
     */
    private DataListener exitListener = new DataListener() {
        // Only registered in the foreman first-init path: onChanged resumes the normal flow at the
        // permission check, and finish closes the splash.
        @Override
        public void onChanged() {
            requestPermissions();
        }

        @Override
        public void finish() {
            SplashActivity.this.finish();
        }
    };


    @Override
    public BasePresenter setPresenter() {
        return createPresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        SessionTracker.refreshSessionId();
        // Inherited flag, set before super.onCreate so the base setup sees it.
        isHasContainer = false;
        // requestWindowFeature has to run before any content view is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // When the splash is started on top of an existing task, it closes at once instead of
        // running the startup flow a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        // 担当、渠道去掉底部menu分割线
        if (AppConfiguration.isAssistant() || AppConfiguration.isChannel()) {
            findViewById(R.id.iv_bottom_line).setVisibility(View.GONE);
        }
        setNavigationBarGone();
        mContext = this;
        splashImage = findViewById(R.id.splash_image);
        if (getIntent() != null) {
            actionUrl = getIntent().getStringExtra("actionUrl");
        }
        //标识APP未被杀死
        UserPrefs.getInstance().setAppKilled(false);
        //如果是工长端，还需要加入授权列表的检测
        if (AppConfiguration.isForeman() && UserPrefs.getInstance().isInitApp()) {
            // The listener is removed in onDestroy; until the dialog fires onChanged or finish,
            // nothing else in this flow runs.
            ListenerManager.getInstance().addListener(exitListener);
            new AuthorizeDialog(mContext).show();
        } else {
            requestPermissions();
        }

    }

    /**
     * Lazily creates the presenter and keeps it in the inherited mPresenter, so repeated calls
     * return the same instance that startLocation and checkLoginAndProceed cast back.
     */
    public SplashPresenter createPresenter() {
        if (null == mPresenter) {
            mPresenter = new SplashPresenter();
        }

        return (SplashPresenter) mPresenter;
    }


    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Runtime permissions apply only on API 23+ with a target SDK of 23+; in other cases
        // permissions were granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            final List<String> permissionsToRequest = new ArrayList<>();
            //sd卡
            final ArrayList<String> storage = new ArrayList<>(Arrays.asList(PermissionConstants.STORAGE));
            // Each group is added whole when the helper reports it as not held, so a partly
            // granted group is requested again in full.
            if (!PermissionHelper.hasPermissions(this, storage)) {
                permissionsToRequest.addAll(storage);
            }
            //打电话
            final ArrayList<String> phone = new ArrayList<>(Arrays.asList(PermissionConstants.PHONE));
            if (!PermissionHelper.hasPermissions(this, phone)) {
                permissionsToRequest.addAll(phone);
            }
            //定位
            final ArrayList<String> location = new ArrayList<>(Arrays.asList(PermissionConstants.LOCATION));
            if (!PermissionHelper.hasPermissions(this, location)) {
                permissionsToRequest.addAll(location);
            }
            LogUtils.error("当前需要授权权限数组大小为:" + permissionsToRequest.size());
            //只需要对权限列表不为0的进行处理
            if (permissionsToRequest.size() > 0) {
                final String[] finalPermissions = new String[permissionsToRequest.size()];
                permissionsToRequest.toArray(finalPermissions);
                PermissionHelper
                        .request(this)
                        .permissions(finalPermissions)
                        .setCallback(new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionResult(List<String> acceptedPermissions, List<String> blockedPermissions) {
                                //关键权限被拒绝
                                if (blockedPermissions != null && blockedPermissions.size() > 0) {
                                    if (DialogHelper.canShowDialog(mContext) && dialog == null) {
                                        dialog = DialogHelper.createMessageDialogWithTwoButtons(mContext,
                                                mContext.getString(R.string.permission_phone_storage_location),
                                                mContext.getString(R.string.exit), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        finish();
                                                    }
                                                }, mContext.getString(R.string.setting)
                                                , new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        PermissionHelper.openAppSettings(mContext);
                                                        // The activity finishes after opening settings, so
                                                        // the user has to relaunch the app once permissions
                                                        // are granted.
                                                        finish();
                                                    }
                                                });
                                        // Neither back nor an outside tap can dismiss the dialog,
                                        // so the user must choose exit or settings.
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                } else {
                                    //关键权限允许情况下，启动定位
                                    startLocation();
                                }
                            }
                        }).begin();
            } else {
                //关键权限允许情况下，启动定位
                startLocation();
            }
        } else {
            //关键权限允许情况下，启动定位
            startLocation();
        }
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        //首先启动定位功能
        LocationManager2.getInstance().start();
        LocationManager2.getInstance().scheduleAutoStart();
        // The presenter is only created through createPresenter; if it is still null, splash
        // loading is skipped and the flow stops here.
        if (null != mPresenter) {
            ((SplashPresenter) mPresenter).loadSplashInfo();
        }
    }

    /**
     * 检查登录状态并进行相应跳转
     */
    private void checkLoginAndProceed() {
        // A non-empty access token counts as logged in; with a network connection, the presenter's
        // menu result drives the next screen.
        if (!CommonUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
            if (CommonUtils.isConnectNet(mContext)) {
                ((SplashPresenter) mPresenter).loadMenus();
            } else {
                // Offline with a token, the only choice offered is to exit the app.
                DialogHelper.createMessageDialog(mContext, "无法连接到网络，请检查网络设置", "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
            }
        } else {
            // With no token, the login page opens after a fixed 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToLogin();
                }
            }, 500);
        }
    }

    /**
     * 跳转到登录页
     */
    private void goToLogin() {

        // The delayed post may fire after the activity has started closing, so navigation is
        // skipped in that case.
        if (isFinishing()) return;
        Router.create("beikejinggong://decorate/login")
                .navigate(mContext);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the splash cannot be left mid-flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void showMenu(MenuBean data) {
        // A null bean or null menu leaves the splash showing with no navigation; otherwise the
        // menus are stored as JSON before the main page opens.
        if (data != null && data.getMenu() != null) {
            String menusJson = JSON.toJSONString(data.getMenu());
            UserPrefs.getInstance().setMenus(menusJson);
            navigateToMain();
        }
    }

    @Override
    public void showAuthorizeDialog() {
        // Reached for any menu result other than 2000 or 4001; it opens the main page without
        // updating the stored menus.
        navigateToMain();
    }

    @Override
    public void close() {
        // Reached when the menu request returns 4001.
        if (isAlive()) {
            finish();
        }
    }

    @Override
    public void showSplash(final SplashBean splashBean) {
        SplashLayoutManager giftHelper = new SplashLayoutManager(this, splashBean);
        // When praise mode is on, the gift layout shows its content in place of the splash image, and
        // the same wait applies.
        if (giftHelper.isPraiseEnabled()) {
            // The wait is the splash duration plus 500 ms, e.g. a duration of 3000 continues to
            // the login check after 3500 ms; zero or a null bean continues at once.
            giftHelper.showByPraiseType();
            if (splashBean != null && splashBean.getDuration() > 0) {
                //先判断是否登录，否，则去登录页，是，则去加载页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLoginAndProceed();
                    }
                }, splashBean.getDuration() + 500);
            } else {   //先判断是否登录，否，则去登录页，是，则去加载页
                checkLoginAndProceed();
            }
        } else {
            //闪屏数据不为空&&可以显示&&mediaUrl不为空，mediaType和jumpUrl可以为空
            if (splashBean != null && splashBean.isDisplay() && !TextUtils.isEmpty(splashBean.getMediaUrl())) {
                // The image is shown before the load, so an unrecognized media type leaves it
                // visible but empty while the timer still runs.
                splashImage.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(splashBean.getMediaType())) {
                    // Matching is exact and case-sensitive: only GIF, JPG, JPEG and PNG load
                    // anything.
                    switch (splashBean.getMediaType()) {
                        case "GIF":
                            LJImageLoader.with(mContext).url(splashBean.getMediaUrl())
                                    .isGif()
                                    .into(splashImage);
                            break;
                        case "JPG":
                        case "JPEG":
                        case "PNG":
                            LJImageLoader.with(mContext).url(splashBean.getMediaUrl())
                                    .into(splashImage);
                            break;
                    }
                }
                if (!TextUtils.isEmpty(splashBean.getJumpUrl())) {
                    // A tap opens the jump URL but does not cancel the pending delayed
                    // continuation.
                    splashImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UrlRouter.openUrl(mContext, splashBean.getJumpUrl());
                        }
                    });
                }

                //停留时间大于0才会启动倒计时
                int duration = splashBean.getDuration();
                // For example, a duration of 2000 leads to checkLoginAndProceed after 2500 ms;
                // zero or a negative value continues at once.
                if (duration > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkLoginAndProceed();
                        }
                    }, duration + 500);
                } else {
                    //先判断是否登录，否，则去登录页，是，则去加载页
                    checkLoginAndProceed();
                }
            } else {
                //无闪屏数据，直接启动流程
                checkLoginAndProceed();
            }
        }
    }

    @Override
    public void showUpdateDialog() {
        // Called when the splash request fails or returns no data; no dialog is shown here, and
        // startup simply continues to the login check.
        checkLoginAndProceed();
    }


    /**
     * 跳转到首页
     */
    public void navigateToMain() {
        // There is a fixed 500 ms delay before the main page opens with actionUrl; the splash then
        // finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Router.create("beikejinggong://decorate/url_main_activity")
                        .with("actionUrl", actionUrl)
                        .navigate(mContext);
                finish();
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal runs on every destroy, including the path where the listener was never added.
        ListenerManager.getInstance().removeListener(exitListener);
    }
}
