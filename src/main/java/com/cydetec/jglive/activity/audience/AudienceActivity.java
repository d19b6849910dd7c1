/*
 * Runs the audience watch screen and moves its TXCloudVideoView between the activity's
 * videoContainer and a FloatingLiveWindow. An activity lifecycle callback registered with
 * ActivityLifecycleMonitor also sees other activities. When this screen is stopped under another
 * page, it moves the video into the floating window. When a different page resumes, it shows a
 * pending overlay-permission dialog or restores a hidden window. When the app goes to the
 * background, it pauses the player and hides the window with keep-alive set, so the next resume
 * shows the window again and restarts the stream. isExiting blocks these moves once the user
 * leaves, and a change in login state on resume restarts the activity.
 */
package com.cydetec.jglive.activity.audience;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ke.live.basic.floating.ActivityLifecycleMonitor;
import com.cydetec.jglive.activity.audience.presenter.AudiencePlayPresenter;
import com.cydetec.jglive.activity.audience.view.AudienceBusinessView;
import com.cydetec.jglive.activity.audience.view.AudienceEndView;
import com.cydetec.jglive.activity.audience.view.AudienceVideoView;
import com.cydetec.jglive.activity.base.BaseLiveActivity;
import com.cydetec.jglive.activity.base.presenter.LiveBasePresenter;
import com.cydetec.jglive.activity.base.view.childview.ChildViewInit;
import com.cydetec.jglive.dialog.FlotingPermissionDialog;
import com.cydetec.jglive.floating.FloatingActivityCallbacks;
import com.cydetec.jglive.floating.FloatingLiveContainer;
import com.cydetec.jglive.floating.FloatingLiveWindow;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.holder.LiveControllerHolder;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.util.FormatUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * 观看页面
 */
public class AudienceActivity extends BaseLiveActivity implements FloatingLiveContainer.FloatingClickListener {

    /**
     * Set by onBackPressed and finish, cleared by onNewIntent. While true, the floating window is
     * neither shown nor re-shown, and the permission dialog is not offered.
     */
    private boolean isExiting = false;
    /**
     * Snapshot of the login state; onResume compares it with the provider's current value to
     * detect a login or logout made elsewhere.
     */
    private boolean isLogin = false;
    /**
     * Created in onStartPlay, so it is null until playback starts; most uses check for null first.
     */
    private FloatingLiveWindow floatingWindow;

    @Override
    public LiveBasePresenter createPresenter() {
        return createAudiencePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login provider, isLogin stays false, and onResume never restarts the activity
        // for a login change.
        if (CallbackRegistry.getInstance().getLoginProvider() != null) {
            isLogin = CallbackRegistry.getInstance().getLoginProvider().isLogin();
        }
        // Unregistered in onDestroy; until then the callback runs for lifecycle events of other
        // activities too, hence its instanceof checks.
        ActivityLifecycleMonitor.registerActivityLifecycleCallback(lifecycleCallback);
    }

    /**
     * Created when this screen pauses during live play without overlay permission; its needShow
     * flag keeps it pending until a later resume displays it.
     */
    private FlotingPermissionDialog.FlotingPermissionDialogBuilder permissionDialog;
    private final FloatingActivityCallbacks lifecycleCallback = new FloatingActivityCallbacks() {
        // Set when the user accepts the permission dialog, so that the next qualifying resume
        // shows the floating window once and clears the flag.
        private boolean pendingFloatingRestore = false;

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            // Floating-window handling applies only to live play; a null presenter is not treated
            // as "not playing" and falls through.
            if (presenter != null && !((AudiencePlayPresenter) presenter).isLivePlaying()) {
                return;
            }
            if (activity instanceof AudienceActivity) {
                // Settings.canDrawOverlays exists only from API 23; below that the overlay
                // permission is granted at install, so no dialog is queued.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//用于在 Android 版本为 6.0 或更高版 本中检查应用是否有权限在其他应用之上绘制内容
                    if (!Settings.canDrawOverlays(activity)) {
                        permissionDialog = new FlotingPermissionDialog.FlotingPermissionDialogBuilder();
                        permissionDialog.setNeedShow(true);
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            ActivityLifecycleMonitor.ActivityRecorder recorder = ActivityLifecycleMonitor.getTopActivityRecord();
            if (recorder != null && recorder.isForeground) {
                // Coming back to this screen pulls the video back from the floating window into
                // the page.
                if (activity instanceof AudienceActivity) {//返回到落地页，隐藏浮窗
                    if (!isExiting) {
                        toggleFloatingWindow(false);
                    }
                    return;
                }
                if (presenter != null && !((AudiencePlayPresenter) presenter).isLivePlaying()) {
                    return;
                }
                if (pendingFloatingRestore) {//不在落地页，展示浮窗
                    pendingFloatingRestore = false;
                    toggleFloatingWindow(true);
                }
                if (permissionDialog != null && permissionDialog.isNeedShow()) {
                    // The dialog needs a support FragmentManager, so it is shown only over a
                    // FragmentActivity. needShow is cleared first so it is offered once per pause.
                    if (activity instanceof FragmentActivity && !isExiting) {
                        permissionDialog.setNeedShow(false);
                        permissionDialog.create(activity).setListener(new FlotingPermissionDialog.OnPermissionListener() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                if (isSuccess) {
                                    pendingFloatingRestore = true;
                                    FormatUtils.checkOverlayPermission(activity);//判断是否有系统层显示的权限
                                }
                            }
                        }).showDialog(((FragmentActivity) activity).getSupportFragmentManager());
                    }
                }
                // The remaining steps restore a window hidden by handleActivityStopped when the
                // app went to the background.
                if (floatingWindow == null || isExiting) {
                    return;
                }
                // keepAlive true with the window hidden marks a background hide; clearing it after
                // showing keeps later resumes from showing it again.
                if (!floatingWindow.isShowing() && floatingWindow.isKeepAlive()) {
                    floatingWindow.show();
                    if (LiveControllerHolder.getInstance().getLiveController() != null && LiveControllerHolder.getInstance().getLivePlayerController() != null) {
                        // The player was paused on going to the background, so the CDN stream is
                        // restarted only if it is not already playing.
                        if (!LiveControllerHolder.getInstance().getLivePlayerController().isPlaying()) {//未在播放时启动拉流
                            LiveControllerHolder.getInstance().getLiveController().startCdnPlayer();
                        }
                    }
                    floatingWindow.setKeepAlive(false);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            // Stop handling lives in a method of the activity, so it can read presenter,
            // floatingWindow and isExiting directly.
            handleActivityStopped(activity);
        }
    };

    @Override
    public void initChildViews(List childViewList) {
        childViewList.add(new AudienceBusinessView(this));
        childViewList.add(new AudienceEndView(this));
        childViewList.add(new AudienceVideoView(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the callback from acting on this destroyed activity or its floating
        // window.
        ActivityLifecycleMonitor.unRegisterActivityLifecycleCallback(lifecycleCallback);
        if (floatingWindow != null) {
            floatingWindow.destroy();
        }
        if (permissionDialog != null) {
            permissionDialog = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        isExiting = false;
        // A missing "reload" extra defaults to true. Passing false reuses the current session and
        // only puts the video back into the page, skipping the base reload and the login refresh.
        boolean needReload = intent.getBooleanExtra("reload", true);
        if (!needReload) {
            attachVideoView();
            return;
        }
        if (CallbackRegistry.getInstance().getLoginProvider() != null) {
            isLogin = CallbackRegistry.getInstance().getLoginProvider().isLogin();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onStartPlay() {
        super.onStartPlay();
        // A new window is created on each play start; coverUrl is null when no business bean is
        // stored.
        floatingWindow = new FloatingLiveWindow();
        floatingWindow.setClickListener(this);
        String coverUrl = LiveInfoStore.getInstance().getBusinessBean() != null ? LiveInfoStore.getInstance().getBusinessBean().coverImageUrl : null;
        floatingWindow.init(this, coverUrl);
    }

    @Override
    public void onBackPressed() {
        isExiting = true;
        super.onBackPressed();
    }

    @Override
    public void finish() {
        isExiting = true;
        super.finish();
    }

    public AudiencePlayPresenter createAudiencePresenter() {
        return new AudiencePlayPresenter(this);
    }

    /**
     * Example: if this screen stops while another app page is on top, the video moves to the
     * floating window. If the app is in the background, the player is paused and a showing window
     * is hidden with keepAlive set to true, so onActivityResumed can bring it back.
     */
    private void handleActivityStopped(Activity activity) {//处理活动停止状态
        ActivityLifecycleMonitor.ActivityRecorder recorder = ActivityLifecycleMonitor.getTopActivityRecord();
        if (recorder == null) {
            return;
        }
        if (presenter == null) {
            return;
        }
        // Continues when live is playing or a floating window is already showing, so a window
        // opened for live play is still managed after play stops.
        if (!((AudiencePlayPresenter) presenter).isLivePlaying() && (floatingWindow == null || !floatingWindow.isShowing())) {
            return;
        }
        if (recorder.isForeground && activity instanceof AudienceActivity) {//判断最顶端是否是落地页
            if (!isExiting) {
                toggleFloatingWindow(true);
            }
        } else {
            // When CallbackRegistry.checkActivity returns false for the top activity, a showing
            // window is refreshed and its keep-alive flag cleared.
            if (!CallbackRegistry.getInstance().checkActivity(recorder.activity)) {
                if (floatingWindow.isShowing()) {
                    floatingWindow.refreshContainer();
                    floatingWindow.setKeepAlive(false);
                }
            }
            //当前页面隐藏，将遥控器pause，再次进入时重新播放
            if (!recorder.isForeground) {
                if (floatingWindow == null) {
                    return;
                }
                //activity被stop，播放器也需要暂停
                if (LiveControllerHolder.getInstance().getLivePlayerController() != null) {
                    if (LiveControllerHolder.getInstance().getLivePlayerController().isPlaying()) {
                        LiveControllerHolder.getInstance().getLivePlayerController().pause();
                    }
                }

                if (floatingWindow.isShowing()) {
                    floatingWindow.hide();
                    floatingWindow.setKeepAlive(true);
                }
            }
        }
    }

    /**
     * On API 23 and later, without overlay permission, both directions do nothing, so the video
     * stays where it is.
     */
    private void toggleFloatingWindow(boolean showWindow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(AudienceActivity.this)) {
                return;
            }
        }
        if (showWindow) {
            // The video is removed from the page before attachView, because a view can have only
            // one parent.
            removeVideoView();
            if (floatingWindow == null) {
                return;
            }
            floatingWindow.setRoomId(roomId);//showWindow之前带上roomId
            floatingWindow.attachView(cloudVideoView);//悬浮窗控件赋值
            // Marks the window to be kept while the user stays outside this screen.
            floatingWindow.setKeepAlive(true);
            floatingWindow.show();
        } else {
            if (floatingWindow == null) {
                return;
            }
            attachVideoView();
            floatingWindow.hide();
        }
    }

    /**
     * 视频控件加入activity
     */
    public void attachVideoView() {
        // Returns early when there is no video view or container, or when the container already
        // has a child, so the video is never added twice.
        if (cloudVideoView == null) {
            return;
        }
        if (videoContainer == null) {
            return;
        }
        if (videoContainer.getChildCount() > 0) {
            return;
        }
        if (floatingWindow != null) {
            // The video is detached from the floating window first, because ViewGroup.addView
            // throws IllegalStateException for a child that still has a parent.
            floatingWindow.detachView();
        }
        if (videoContainer != null) {
            videoContainer.addView(cloudVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public TXCloudVideoView getCloudVideoView(String roomId) {
        return cloudVideoView;
    }

    @Override
    public BaseLiveActivity getActivity2() {
        return this;
    }

    @Override
    public void onFinishClick(View v) {
        if (floatingWindow != null) {
            attachVideoView();
            floatingWindow.hide();
        }
        if (presenter != null) {
            ((AudiencePlayPresenter) presenter).pause();
        }
    }

    //返回Activity后继续播放
    @Override
    public void onResume() {
        super.onResume();
        if (CallbackRegistry.getInstance().getLoginProvider() != null) {
            // A login-state change since the last check restarts the activity with true;
            // presenter.onResume still runs afterwards.
            if (isLogin != CallbackRegistry.getInstance().getLoginProvider().isLogin()) {
                isLogin = CallbackRegistry.getInstance().getLoginProvider().isLogin();
                restartActivity(true);
            }
        }

        if (presenter != null) {
            ((AudiencePlayPresenter) presenter).onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {//关闭Activity后播放，即退到后台后暂停播放
            // Only non-live playback is paused when the screen stops; live play keeps running so
            // the floating window can continue showing it.
            if (!((AudiencePlayPresenter) presenter).isLivePlaying()) {
                ((AudiencePlayPresenter) presenter).pause();
            }
        }
    }

    @Override
    public void onFloatingClick(View v) {//点击悬浮窗返回观看页面
        // Unlike the login-change restart in onResume, this passes false.
        restartActivity(false);
    }
}
