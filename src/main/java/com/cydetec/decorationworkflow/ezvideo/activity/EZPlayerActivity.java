/*
 * Plays a live camera stream from the EZ video SDK on a SurfaceView, with pan-tilt buttons,
 * hold-to-talk voice intercom, snapshots, pinch zoom and links to replay, inspection-list and
 * recording pages. onCreate reads the device serial, camera number and token from the intent
 * extras, initialises the SDK and starts DeviceInfoTask; the first surfaceCreated then starts
 * playback, and the player reports progress, success and failure as Messages handled by
 * handleMessage on the main thread. The integer mStatus is the shared playback state that
 * lifecycle callbacks, the screen-off receiver and the play icon consult before starting or
 * stopping. Two single-thread schedulers run beside the player: one polls owner online status
 * every five seconds, the other ticks the talk timer every second. Most methods first pass their
 * arguments to PatchProxy and return its result when isSupported is true, so a body runs only when
 * no replacement handles the call.
 */
package com.cydetec.decorationworkflow.ezvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ezviz.stream.EZStreamClientManager;
import com.homelink.ljpermission.PermissionHelper;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.StatusBarUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.view.CustomDialog;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ImageFileUtil;
import com.cydetec.decorationworkflow.MyApplication;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.PermissionConstants;
import com.cydetec.decorationworkflow.ezvideo.EmptyTouchListener;
import com.cydetec.decorationworkflow.ezvideo.OwnerOnlinePresenter;
import com.cydetec.decorationworkflow.ezvideo.OwnerOnlineView;
import com.cydetec.decorationworkflow.ezvideo.VideoConfig;
import com.cydetec.decorationworkflow.ezvideo.bean.EzSeeBackInfoBean;
import com.cydetec.decorationworkflow.ezvideo.player.CameraInfoUtil;
import com.cydetec.decorationworkflow.ezvideo.player.EzSdkInit;
import com.cydetec.decorationworkflow.ezvideo.player.SeeBackManager;
import com.cydetec.decorationworkflow.ezvideo.player.VideoRecorder;
import com.cydetec.decorationworkflow.ezvideo.widget.LoadingTextView;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.transform.SquareBorderTransForm;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.widget.CustomRect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.MediaPlayer.PlayM4.Player;

/**
 * 实时预览界面
 */
public class EZPlayerActivity extends BaseActivity<OwnerOnlinePresenter> implements View.OnClickListener,
        Handler.Callback, SurfaceHolder.Callback, SeeBackManager.SeeBackCallback, OwnerOnlineView {
    private static final String TAG = "EZPlayerActivity";
    /**
     * Message code for the talk-timer tick: startTalkTimeUpdate sends it once a second and
     * handleMessage routes it to updateRealPlayUI on the main thread.
     */
    public static final int MSG_PLAY_UI_UPDATE = 200;
    /**
     * Static hook passed to PatchProxy.proxy in each guard of this class; every anonymous class
     * below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds a Configuration orientation value and changes only in onConfigurationChanged. Code
     * compares it with both Configuration.ORIENTATION_PORTRAIT and
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which agree because both constants equal 1.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT; // 初始为竖屏
    /**
     * Playback state: 0 before the first play, 1 while starting, 2 after stopRealPlay, 3 once
     * MSG_REALPLAY_PLAY_SUCCESS arrives, 4 after onStop or screen-off stopped a running play.
     * onResume restarts in states 4 and 5, startRealPlay ignores calls in states 1 and 3, and zoom
     * and drag gestures work only in state 3.
     */
    private int mStatus = 0;
    /**
     * 9/16 = 0.5625, the height-to-width ratio of a 16:9 frame; handlePlaySuccess sets it to the
     * same value again.
     */
    private float mRealRatio = 1f * 9 / 16; // 默认播放画面的宽高比

    private LinearLayout mPtzControlLy = null;
    private LinearLayout mPtzControlLy1 = null;
    private LinearLayout mOwnerOnlineLayout;
    private LinearLayout mOwnerOnlineLayout1;
    private RelativeLayout mRealPlayCaptureRl = null;
    private RelativeLayout mFullCaptureRl = null;
    private ImageView mRealPlayCaptureIv = null;
    private ImageView mFullCaptureIv = null;
    /**
     * Becomes true once the inspection list is opened. From then on both the back key and the
     * title back button ask for confirmation through showExitConfirmDialog instead of exiting at
     * once.
     */
    private boolean isViewListBtnClicked = false;

    private ImageButton mRealPlayTalkBtn = null;
    private ImageButton mFullTalkBtn = null;
    /**
     * True from startVoiceTalk until handleVoiceTalkStoped. While it is true, each talk-timer tick
     * adds one to mTalkSecond and updateRealPlayUI shows the talk overlay.
     */
    private boolean mIsOnTalk = false;
    /**
     * Seconds spent talking. It is reset to 0 on every new talk press and formatted as mm:ss in
     * updateRealPlayUI.
     */
    private int mTalkSecond = 0;

    private EZPlayer mEZPlayer = null;
    /**
     * Video level that initData sends to the SDK for this device and camera before any player is
     * created.
     */
    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR;
    private String mDeviceSerial;
    private int mCameraNo;
    /**
     * Null until DeviceInfoTask finishes. It is set for any non-null result, even when the camera
     * list turns out to be empty.
     */
    private EZDeviceInfo mDeviceInfo = null;
    /**
     * Set only when the device reports exactly one camera. Many paths (taps, talk, onStop, success
     * and fail UI) return early or keep buttons disabled while it is null.
     */
    private EZCameraInfo mCameraInfo = null;
    private SurfaceView mRealPlaySv;
    /**
     * Current surface holder. Each surface callback replaces it and surfaceDestroyed clears it;
     * startRealPlay hands it to each newly created player.
     */
    private SurfaceHolder mRealPlaySh;
    /**
     * Handles taps, pinch zoom and horizontal dragging on the video surface; setRealPlaySvLayout
     * feeds it the surface size after every relayout.
     */
    private EmptyTouchListener mRealPlayTouchListener;

    private RelativeLayout mRealPlayLoadingRl;
    private TextView mRealPlayTipTv;
    private ImageView mRealPlayPlayIv;
    private LoadingTextView mRealPlayPlayLoading;

    /**
     * Scale at which the current pinch direction began, or 0 when no zoom is in progress;
     * startZoom sets it and stopZoom clears it.
     */
    private float mZoomScale = 0.0f;
    /**
     * Last scale applied by setPlayScaleUI. It lets repeated resets to 1.0 return early, and it
     * tells a continuing zoom apart from a new one.
     */
    private float mPlayScale = 1.0f;
    private ImageView mBackBtn;
    private RelativeLayout mRealPlayTitleRl;
    private RelativeLayout mRealPlayControlRl;
    private ImageButton mPtzTopBtn, mPtzTopBtn1;
    private ImageButton mPtzBottomBtn, mPtzBottomBtn1;
    private ImageButton mPtzLeftBtn, mPtzLeftBtn1;
    private ImageButton mPtzRightBtn, mPtzRightBtn1;
    private ImageView mFullscreenButton;
    private ImageView mFullscreenFullButton;
    private ImageButton mFullCaptureBtn;
    private LinearLayout mCaptureBtn;
    private LinearLayout mReplayBtn;
    private LinearLayout mRevolveBtn;
    private LinearLayout mViewListBtn;
    private LinearLayout mRecordBtn;
    private LinearLayout mRealPlayTalkLayout;
    private TextView mRealPlayTalkTime;

    /**
     * Main-thread Handler with this activity as its callback. It receives the SDK player messages
     * and the talk-timer ticks, and onDestroy nulls it so timer ticks stop being posted.
     */
    private Handler mHandler = null;
    private LocalInfo mLocalInfo = null;
    private RealPlayBroadcastReceiver mBroadcastReceiver = null;
    /**
     * Ticks every second while talking. Each start shuts down the previous executor before
     * creating a new one.
     */
    private ScheduledExecutorService mTalkUpdateUIService = null;
    /**
     * Polls owner status every 5 seconds. It is recreated on each onResume and shut down on stop,
     * screen-off and exit.
     */
    private ScheduledExecutorService mApiService = null;
    /**
     * Latest pinch scale reported by the touch listener. Horizontal dragging of the portrait
     * surface is allowed only while it is exactly 1.0.
     */
    private float mCurScale = 1.0f;
    /**
     * True while a talk button is held, from ACTION_DOWN until ACTION_UP. It blocks a second talk
     * start and stops a tap from hiding the landscape operation bar.
     */
    private boolean isCreateingTalk = false;

    /**
     * Raw screen coordinates of the previous touch event during a portrait drag; they are updated
     * on each move so dx is measured per event.
     */
    private int lastX;
    private int lastY;

    private String mProjectOrderId;
    private String mAccessToken;
    private String mViewListUrl;
    private String mLiveRecordUrl;

    private Context mContext;

    /**
     * Permission-denied dialog. It is built only while this field is null, so it is created at
     * most once per activity.
     */
    private CustomDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // PatchProxy guard: when a replacement is registered for this method, the call is handled
        // there and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8204, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        isHasContainer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezplayer);
        mContext = this;
        // initData must run before initViews, because initViews shows or hides the list and record
        // buttons based on the URLs read there.
        initData();
        initViews();

        // Runs after initViews because setRealPlayFailUI writes into the loading views that
        // initLoadingUI looks up.
        checkAccessToken();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8205, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Screen width and height are recorded only here, at creation time. setRealPlaySvLayout
        // and the drag clamp in the touch listener reuse these values on every later layout,
        // including after rotation.
        mLocalInfo = LocalInfo.getInstance();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mLocalInfo.setScreenWidthHeight(dm.widthPixels, dm.heightPixels);

        float density = getResources().getDisplayMetrics().density;
        // Height is 25 dp rounded up to whole pixels: density 3.0 gives 75 px, and density 2.75
        // gives ceil(68.75) = 69 px.
        mLocalInfo.setNavigationBarHeight((int) Math.ceil(25 * density));

        // Created before any player exists, so startRealPlay can hand it to each new EZPlayer as
        // its message target.
        mHandler = new Handler(this);
        mBroadcastReceiver = new RealPlayBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered here and unregistered in exit or onDestroy, whichever runs first. Both null
        // the field afterwards, so the second call skips the unregister, which would otherwise
        // throw for a receiver that is no longer registered.
        registerReceiver(mBroadcastReceiver, filter);

        // Extras carry the project order id, token, device serial, camera number and two optional
        // URLs. getInt returns 0 when cameraNo is absent, and missing strings stay null.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mProjectOrderId = bundle.getString("projectOrderId");
                mAccessToken = bundle.getString("accessToken");
                mDeviceSerial = bundle.getString("deviceSerial");
                mCameraNo = bundle.getInt("cameraNo");
                mViewListUrl = bundle.getString("xunjianRecoding");
                mLiveRecordUrl = bundle.getString("liveRecordUrl");
                LogUtils.e(TAG, "接收到的参数：" + "mProjectOrderId = " + mProjectOrderId
                        + "，mDeviceSerial = " + mDeviceSerial + "，mCameraNo = " + mCameraNo
                        + "，xunjianRecoding = " + mViewListUrl + "，liveRecordUrl = " + mLiveRecordUrl);
            }

            // The SDK is initialised on every creation, before any getSdk() call in this class,
            // using the token taken from the extras.
            VideoConfig config = new VideoConfig();
            config.appKey = "YOUR_APP_KEY";
            config.accessToken = mAccessToken;

            EzSdkInit.init(MyApplication.getApplication(), config);

            if (!TextUtils.isEmpty(mDeviceSerial)) {
                try {
                    // Setting the level can throw BaseException. The exception is only printed,
                    // and playback still proceeds at whatever level the device uses.
                    EzSdkInit.getSdk().setVideoLevel(mDeviceSerial, mCameraNo, mCurrentQulityMode.getVideoLevel());
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(mDeviceSerial)) {
                // Device info is fetched off the main thread. Its onPostExecute fills mDeviceInfo
                // and mCameraInfo, which later gate buttons, taps and the onResume offline check.
                new DeviceInfoTask().execute();
            }
        }
    }

    private void checkAccessToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8206, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null or empty token only shows this failure text in the loading area.
        if (TextUtils.isEmpty(mAccessToken)) {
            setRealPlayFailUI("获取accessToken失败，请退出重试！");
        }
    }

    /**
     * 监听回调初始化
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8207, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Keeps the screen on while this window is shown, so a long live view does not turn the
        // screen off, which would stop playback through RealPlayBroadcastReceiver.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 标题
        setBackListener();
        // LoadingUI
        initLoadingUI();

        mOwnerOnlineLayout = (LinearLayout) findViewById(R.id.video_owner_online_layout);
        mOwnerOnlineLayout1 = (LinearLayout) findViewById(R.id.video_owner_online_layout1);

        mRealPlayTitleRl = (RelativeLayout) findViewById(R.id.video_portrait_header_title);
        mRealPlayControlRl = (RelativeLayout) findViewById(R.id.video_bottom_layout);
        mRealPlaySv = (SurfaceView) findViewById(R.id.video_realplay_surfaceview);
        mRealPlaySh = mRealPlaySv.getHolder();
        // Registering the callback here lets surfaceCreated start the first playback once the
        // surface actually exists.
        mRealPlaySh.addCallback(this);
        mRealPlayTouchListener = new EmptyTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8285, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.e(TAG, "onSingleClick");
                onRealPlaySvClick();
            }

            @Override
            public void onDoubleClick(MotionEvent e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8286, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.e(TAG, "onDoubleClick");
            }

            @Override
            public void onDrag(int direction, float distance, float speed) {
                if (PatchProxy.proxy(new Object[]{new Integer(direction), new Float(distance), new Float(speed)}, this, changeQuickRedirect, false, 8289, new Class[]{int.class, float.class, float.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.e(TAG, "onDrag:" + direction);
            }

            @Override
            public void onEnd(int mode) {
                if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 8290, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.e(TAG, "onEnd:" + mode);
                // A pinch has ended. Without a player or device info nothing was started, so there
                // is nothing to stop.
                if (mEZPlayer == null || mDeviceInfo == null) {
                    return;
                }

                // Only devices that report zoom support go through startZoom and stopZoom; other
                // devices are zoomed locally in onZoomChange.
                if (mDeviceInfo.isSupportZoom()) {
                    // 如果当前设备支持3D放大
                    stopZoom();
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 8282, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Records the start point of a possible horizontal drag, only at unzoomed
                        // scale in portrait where the surface is wider than the screen.
                        if (mCurScale == 1.0f && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (mCurScale == 1.0f && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            // Moves the surface horizontally by dx while keeping the screen
                            // covered. Example with screen 1080 and surface 1920 placed at
                            // -420..1500: dx +500 clamps to 0..1920, dx -600 clamps to -840..1080,
                            // and dx -100 moves it freely to -520..1400.
                            int dx = (int) event.getRawX() - lastX;
                            int left = 0;
                            int right = 0;
                            // First branch: the left edge would move right of 0, so the surface is
                            // pinned to the left screen edge.
                            if (v.getLeft() + dx >= 0) {
                                left = 0;
                                right = mRealPlaySv.getWidth();
                            } else if (v.getRight() + dx <= mLocalInfo.getScreenWidth()) {
                                left = mLocalInfo.getScreenWidth() - mRealPlaySv.getWidth();
                                right = mLocalInfo.getScreenWidth();
                            } else if (v.getLeft() + dx < 0 && v.getRight() + dx > mLocalInfo.getScreenWidth()) {
                                left = v.getLeft() + dx;
                                right = v.getRight() + dx;
                            }
                            // Lays the view out directly, without changing its LayoutParams; a
                            // later setRealPlaySvLayout restores the centred position.
                            mRealPlaySv.layout(left, v.getTop(), right, v.getBottom());
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                        }
                        break;
                    }
                }
                // Passes the event on to EmptyTouchListener's own handling, whose result is
                // returned.
                return super.onTouch(v, event);
            }

            @Override
            public boolean canZoom(float scale) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 8283, new Class[]{float.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Pinch zoom is accepted only while playing (status 3).
                return mStatus == 3;
            }

            @Override
            public boolean canDrag(int direction) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 8284, new Class[]{int.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Dragging a zoomed picture is allowed only while playing and only after zooming
                // in past 1.0.
                if (mStatus != 3) {
                    return false;
                }
                // 视频窗口大于屏幕
                return mCurScale > 1;
            }

            @Override
            public void onZoomChange(float scale, CustomRect oldRect, CustomRect curRect) {
                if (PatchProxy.proxy(new Object[]{new Float(scale), oldRect, curRect}, this, changeQuickRedirect, false, 8288, new Class[]{float.class, CustomRect.class, CustomRect.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.e(TAG, "onZoomChange:" + scale);
                // mCurScale is stored first, so the portrait drag logic sees the new scale even
                // when the device zooms itself and the local region update is skipped.
                mCurScale = scale;
                if (mEZPlayer != null && mDeviceInfo != null && mDeviceInfo.isSupportZoom()) {
                    // 如果当前设备支持3D放大
                    LogUtils.e(TAG, "onZoomChange:return");
                    return;
                }

                if (mStatus == 3) {
                    // Scales just above 1 are raised to 1.1, so a slight pinch still gives a
                    // visible crop; for example 1.05 becomes 1.1, while 1.0 or 1.3 stay as they
                    // are.
                    if (scale > 1.0f && scale < 1.1f) {
                        scale = 1.1f;
                    }
                    setPlayScaleUI(scale, oldRect, curRect);
                }
            }

            @Override
            public void onZoom(float scale) {
                if (PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 8287, new Class[]{float.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.e(TAG, "onZoom:" + scale);
                // Stored before the null checks, so drag gating stays correct even before device
                // info arrives.
                mCurScale = scale;
                if (mEZPlayer == null || mDeviceInfo == null) {
                    return;
                }

                if (mDeviceInfo.isSupportZoom()) {
                    // 如果当前设备支持3D放大
                    startZoom(scale);
                }
            }
        };
        mRealPlaySv.setOnTouchListener(mRealPlayTouchListener);

        initControlUI();

        mFullscreenButton = (ImageView) findViewById(R.id.video_portrait_fullscreen);
        mFullscreenButton.setOnClickListener(this);
        mFullscreenFullButton = (ImageView) findViewById(R.id.video_icon_closefull);
        mFullscreenFullButton.setOnClickListener(this);

        mFullCaptureBtn = (ImageButton) findViewById(R.id.video_full_cut_btn);
        mFullCaptureBtn.setOnClickListener(this);
        mCaptureBtn = (LinearLayout) findViewById(R.id.video_screencut);
        mCaptureBtn.setOnClickListener(this);

        mFullCaptureRl = (RelativeLayout) findViewById(R.id.video_full_capture_layout);
        mRealPlayCaptureRl = (RelativeLayout) findViewById(R.id.video_capture_layout);
        mFullCaptureIv = (ImageView) findViewById(R.id.video_full_capture_image);
        mRealPlayCaptureIv = (ImageView) findViewById(R.id.video_capture_image);
        // At this point mPlayScale is still 1.0, so the setPlayScaleUI(1.0) call inside returns
        // before touching the player.
        setRealPlaySvLayout();
        initCaptureUI();

        mViewListBtn = (LinearLayout) findViewById(R.id.video_viewlist);
        mViewListBtn.setOnClickListener(this);
        mRecordBtn = (LinearLayout) findViewById(R.id.video_record);
        mRecordBtn.setOnClickListener(this);
        mReplayBtn = (LinearLayout) findViewById(R.id.replay);
        mReplayBtn.setOnClickListener(this);
        mRevolveBtn = (LinearLayout) findViewById(R.id.revolve);
        mRevolveBtn.setOnClickListener(this);

        // The inspection-list button and its divider appear only when a list URL was passed;
        // onClick checks the URL again before opening it.
        if (!TextUtils.isEmpty(mViewListUrl)) {
            mViewListBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.divider1).setVisibility(View.VISIBLE);
        } else {
            mViewListBtn.setVisibility(View.GONE);
            findViewById(R.id.divider1).setVisibility(View.GONE);
        }

        // The record button and its divider follow the same rule, based on liveRecordUrl.
        if (!TextUtils.isEmpty(mLiveRecordUrl)) { // 显示录屏文件的按钮
            mRecordBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.divider2).setVisibility(View.VISIBLE);
        } else {
            mRecordBtn.setVisibility(View.GONE);
            findViewById(R.id.divider2).setVisibility(View.GONE);
        }

        mRealPlayTalkLayout = (LinearLayout) findViewById(R.id.video_talking_layout);
        mRealPlayTalkTime = (TextView) findViewById(R.id.video_talking_time);
        mRealPlayTalkBtn = (ImageButton) findViewById(R.id.video_talk);
        // Talk buttons use mOnTouchListener: pressing starts talking and releasing stops it. The
        // full-screen talk button also gets this click listener, but onClick has no case for it.
        mRealPlayTalkBtn.setOnTouchListener(mOnTouchListener);
        mFullTalkBtn = (ImageButton) findViewById(R.id.video_full_talk_btn);
        mFullTalkBtn.setOnClickListener(this);
        mFullTalkBtn.setOnTouchListener(mOnTouchListener);

        // All control buttons start disabled. setRealPlaySuccessUI enables them once playback
        // succeeds and device and camera info are known.
        disableControlBtn();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();

        // Hides any soft keyboard 200 ms after resuming, using the surface's window token once the
        // window is attached.
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8292, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mRealPlaySv != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mRealPlaySv.getWindowToken(), 0);
                }
            }
        }, 200);

        initUI();
        LogUtils.e(TAG, "onResume real play status:" + mStatus);

        // A device status other than 1 is treated as offline: a running play is stopped and the
        // offline message is shown instead of restarting.
        if (mCameraInfo != null && mDeviceInfo != null && mDeviceInfo.getStatus() != 1) {
            if (mStatus != 2) {
                // 停止播放
                stopRealPlay();
            }
            setRealPlayFailUI("设备不在线");
        } else if (mStatus == 4 || mStatus == 5) {
            startRealPlay();
        }
        // Polling restarts on every resume; startApiLoop first shuts down any scheduler that is
        // still running.
        startApiLoop();
    }

    private void initUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8209, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // UI初始化
        updateUI();
        // 隐藏操作
        showControlRlAndFullOperateBar();
    }

    private void updateUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8210, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setTalkBtnEnable();
        // PTZ buttons in both layouts are enabled only when getSupportPtz returns 1; otherwise all
        // eight are disabled.
        if (getSupportPtz() == 1) {
            enableAllPtzBtn();
        } else {
            disableAllPtzBtn();
        }
    }

    private void enableAllPtzBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPtzTopBtn.setEnabled(true);
        mPtzTopBtn1.setEnabled(true);
        mPtzBottomBtn.setEnabled(true);
        mPtzBottomBtn1.setEnabled(true);
        mPtzLeftBtn.setEnabled(true);
        mPtzLeftBtn1.setEnabled(true);
        mPtzRightBtn.setEnabled(true);
        mPtzRightBtn1.setEnabled(true);
    }

    private void disableAllPtzBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPtzTopBtn.setEnabled(false);
        mPtzTopBtn1.setEnabled(false);
        mPtzBottomBtn.setEnabled(false);
        mPtzBottomBtn1.setEnabled(false);
        mPtzLeftBtn.setEnabled(false);
        mPtzLeftBtn1.setEnabled(false);
        mPtzRightBtn.setEnabled(false);
        mPtzRightBtn1.setEnabled(false);
    }

    private void setTalkBtnEnable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8213, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Talk buttons are enabled only when a player exists, talkback is supported, camera info
        // is loaded and the device status is 1; any other combination disables both.
        if (mEZPlayer == null || mDeviceInfo == null || mDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
            mRealPlayTalkBtn.setEnabled(false);
            mFullTalkBtn.setEnabled(false);
        } else {
            if (mCameraInfo != null && mDeviceInfo.getStatus() == 1) {
                mRealPlayTalkBtn.setEnabled(true);
                mFullTalkBtn.setEnabled(true);
            } else {
                mRealPlayTalkBtn.setEnabled(false);
                mFullTalkBtn.setEnabled(false);
            }
        }
    }

    /*
     * 是否支持PTZ操作 0-不支持 1-支持
     */
    private int getSupportPtz() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8214, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // With no player or no device info yet, PTZ counts as unsupported.
        if (mEZPlayer == null || mDeviceInfo == null) {
            return 0;
        }

        // 支持PTZ或者支持3D放大，都认为支持PTZ操作
        return (mDeviceInfo.isSupportPTZ() || mDeviceInfo.isSupportZoom()) ? 1 : 0;
    }

    private void onRealPlaySvClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8215, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Taps are ignored until device and camera info are loaded, a player exists and the device
        // reports status 1.
        if (mCameraInfo == null || mEZPlayer == null || mDeviceInfo == null || mDeviceInfo.getStatus() != 1) {
            return;
        }

        // Portrait taps go to setRealPlayControlRlVisibility; landscape taps toggle the
        // full-screen operation bar.
        if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRealPlayControlRlVisibility();
        } else {
            setRealPlayFullOperateBarVisibility();
        }
    }

    private void setRealPlayControlRlVisibility() {
    }

    /**
     * 全屏模式下隐藏和显示全屏操作条
     */
    private void setRealPlayFullOperateBarVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isCreateingTalk) { // 说话时不隐藏操作条
            return;
        }
        // The close-full-screen button's visibility acts as the toggle state; the landscape PTZ
        // pad, talk button and capture button follow it.
        if (mFullscreenFullButton.getVisibility() == View.VISIBLE) {
            mFullscreenFullButton.setVisibility(View.GONE);
            mPtzControlLy1.setVisibility(View.GONE);

            mFullTalkBtn.setVisibility(View.GONE);

            mFullCaptureBtn.setVisibility(View.GONE);
        } else {
            mFullscreenFullButton.setVisibility(View.VISIBLE);
            mPtzControlLy1.setVisibility(View.VISIBLE);

            mFullTalkBtn.setVisibility(View.VISIBLE);

            mFullCaptureBtn.setVisibility(View.VISIBLE);
        }
    }

    // 返回键监听
    private void setBackListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBackBtn = (ImageView) findViewById(R.id.video_portrait_back);
        mBackBtn.setOnClickListener(this);
    }

    // 控制面板
    private void initControlUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each direction has a portrait button and a landscape twin whose id ends in 1. All eight
        // share mOnTouchListener, which sends the same PTZ command for both ids.
        mPtzControlLy = (LinearLayout) findViewById(R.id.video_control_layout);
        mPtzControlLy1 = (LinearLayout) findViewById(R.id.video_control_layout1);

        mPtzTopBtn = (ImageButton) findViewById(R.id.video_control_top_btn);
        mPtzTopBtn1 = (ImageButton) findViewById(R.id.video_control_top_btn1);
        mPtzTopBtn.setOnTouchListener(mOnTouchListener);
        mPtzTopBtn1.setOnTouchListener(mOnTouchListener);

        mPtzBottomBtn = (ImageButton) findViewById(R.id.video_control_bottom_btn);
        mPtzBottomBtn1 = (ImageButton) findViewById(R.id.video_control_bottom_btn1);
        mPtzBottomBtn.setOnTouchListener(mOnTouchListener);
        mPtzBottomBtn1.setOnTouchListener(mOnTouchListener);

        mPtzLeftBtn = (ImageButton) findViewById(R.id.video_control_left_btn);
        mPtzLeftBtn1 = (ImageButton) findViewById(R.id.video_control_left_btn1);
        mPtzLeftBtn.setOnTouchListener(mOnTouchListener);
        mPtzLeftBtn1.setOnTouchListener(mOnTouchListener);

        mPtzRightBtn = (ImageButton) findViewById(R.id.video_control_right_btn);
        mPtzRightBtn1 = (ImageButton) findViewById(R.id.video_control_right_btn1);
        mPtzRightBtn.setOnTouchListener(mOnTouchListener);
        mPtzRightBtn1.setOnTouchListener(mOnTouchListener);
    }

    // playloading控制
    private void initLoadingUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8219, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mRealPlayLoadingRl = (RelativeLayout) findViewById(R.id.video_loading_layout);
        mRealPlayTipTv = (TextView) findViewById(R.id.video_loading_tip_tv);
        mRealPlayPlayIv = (ImageView) findViewById(R.id.video_play_iv);
        mRealPlayPlayLoading = (LoadingTextView) findViewById(R.id.video_loadingtextview);
        // The play icon is routed to onClick, where it either stops or restarts playback depending
        // on mStatus.
        mRealPlayPlayIv.setOnClickListener(this);
    }

    private void startZoom(float scale) {
        if (PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 8220, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mEZPlayer == null) {
            return;
        }

        // The full-screen bar is hidden while zooming so it does not cover the picture.
        hideControlRlAndFullOperateBar(false);

        // Scales above 1.01 count as zooming in. Trace from mZoomScale 0: scale 1.5 sets it to
        // 1.5; a later 0.9 flips direction, so it is reset and set to 0.9; a 1.2 after 1.5 keeps
        // 1.5, because the direction has not changed.
        boolean bLastScale = mZoomScale > 1.01;
        boolean bCurScale = scale > 1.01;
        if (mZoomScale != 0 && bLastScale != bCurScale) {
            LogUtils.e(TAG, "startZoom stop:" + mZoomScale);
            mZoomScale = 0.0f;
        }
        // A new value is recorded only when no zoom is active or the direction flipped; a scale of
        // 0 is never recorded.
        if (scale != 0 && (mZoomScale == 0 || bLastScale != bCurScale)) {
            mZoomScale = scale;
            LogUtils.e(TAG, "startZoom start:" + mZoomScale);
        }
    }

    private void stopZoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8221, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mEZPlayer == null) {
            return;
        }
        // Clears the recorded start scale, so the next startZoom begins a fresh zoom.
        if (mZoomScale != 0) {
            LogUtils.e(TAG, "stopZoom stop:" + mZoomScale);
            mZoomScale = 0.0f;
        }
    }

    private void setPlayScaleUI(float curScale, CustomRect oldRect, CustomRect curRect) {
        if (PatchProxy.proxy(new Object[]{new Float(curScale), oldRect, curRect}, this, changeQuickRedirect, false, 8222, new Class[]{float.class, CustomRect.class, CustomRect.class}, Void.TYPE).isSupported) {
            return;
        }
        // A scale of exactly 1.0 restores the full frame. If the last applied scale was already
        // 1.0, the player is not called again.
        if (curScale == 1.0f) {
            if (mPlayScale == curScale) {
                return;
            }
            try {
                if (mEZPlayer != null) {
                    mEZPlayer.setDisplayRegion(false, null, null);
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        } else {
            // Same scale as last time: only the display region is updated, without hiding the bars
            // again.
            if (mPlayScale == curScale) {
                try {
                    if (mEZPlayer != null) {
                        mEZPlayer.setDisplayRegion(true, oldRect, curRect);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                return;
            }
            // A new scale: the operation bar is hidden, then the player shows only the curRect
            // part of oldRect.
            hideControlRlAndFullOperateBar(false);
            try {
                if (mEZPlayer != null) {
                    mEZPlayer.setDisplayRegion(true, oldRect, curRect);
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        // Reached on every path except the early returns, so mPlayScale always holds the scale
        // last sent to the player.
        mPlayScale = curScale;
    }

    @Override
    public OwnerOnlinePresenter setPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8223, new Class[0], OwnerOnlinePresenter.class);
        if (result.isSupported) {
            return (OwnerOnlinePresenter) result.result;
        }
        // Created lazily and reused, so repeated calls return the same presenter that the polling
        // loop uses.
        if (mPresenter == null) {
            mPresenter = new OwnerOnlinePresenter();
        }
        return mPresenter;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 8224, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // An existing player is pointed at the new surface, for example when returning from the
        // background with a player still alive.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;

        // Only the very first surface starts playback; later surfaces after a stop are restarted
        // through onResume or the play icon.
        if (mStatus == 0) {
            startRealPlay();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 8225, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 8226, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // The player's holder is cleared along with mRealPlaySh; the next surfaceCreated supplies
        // the new holder.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    private void portrait() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only requests the orientation; the relayout happens when onConfigurationChanged reports
        // the new configuration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void landscape() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8228, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 8229, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // mOrientation must be updated before onOrientationChanged, because each layout helper it
        // calls reads this field.
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    private void onOrientationChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The surface is laid out for the new orientation first, then bar visibility is set, then
        // any snapshot thumbnail is cleared, since portrait and landscape use separate thumbnail
        // views.
        setRealPlaySvLayout();
        showControlRlAndFullOperateBar();
        initCaptureUI();
    }

    // 按钮监听
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8231, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.video_portrait_back:
                // After the inspection list has been opened, leaving requires confirmation;
                // otherwise exit runs at once.
                if (isViewListBtnClicked) {
                    showExitConfirmDialog();
                } else {
                    exit();
                }
                break;
            case R.id.video_portrait_fullscreen:
                // 开启全屏模式
                landscape();
                break;
            case R.id.video_play_iv:
                // The play icon toggles playback: any state other than 2 stops and shows the
                // stopped UI, and state 2 starts a new play.
                if (mStatus != 2) {
                    stopRealPlay();
                    setRealPlayStopUI();
                } else {
                    startRealPlay();
                }
                break;
            case R.id.video_icon_closefull:
                // 退出全屏模式
                portrait();
                break;
            case R.id.video_full_cut_btn:
            case R.id.video_screencut:
                onCapturePicBtnClick();
                break;
            case R.id.video_viewlist: // 巡检记录
                // Opening the list sets the flag that makes a later back press ask for
                // confirmation.
                if (!TextUtils.isEmpty(mViewListUrl)) {
                    isViewListBtnClicked = true;
                    UrlRouter.openUrl(mContext, mViewListUrl);
                }
                break;
            case R.id.video_record: // 录屏记录
                if (!TextUtils.isEmpty(mLiveRecordUrl)) {
                    UrlRouter.openUrl(mContext, mLiveRecordUrl);
                }
                break;
            case R.id.replay: // 回放
                // Loads replay availability for this project order, passing this activity as the
                // callback.
                SeeBackManager.getInstance().loadSeeBackInfo(mProjectOrderId, this);
                break;
            case R.id.revolve: // 镜像转向
                // Mirror turning is sent only when both a token and a device serial are present.
                if (!TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mDeviceSerial)) {
                    SeeBackManager.getInstance().mirrorPtz(mAccessToken, mDeviceSerial, mCameraNo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 声音的开启与关闭
     */
    private void setRealPlaySound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mEZPlayer == null) {
            return;
        }

        // Sound follows LocalInfo's stored setting rather than a field of this activity.
        if (mLocalInfo.isSoundOpen()) {
            mEZPlayer.openSound();
        } else {
            mEZPlayer.closeSound();
        }
    }

    private void onCapturePicBtnClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Captures need usable external storage for the saved image.
        if (!SDCardUtil.isSDCardUseable()) {
            ToastUtils.toast("SD卡不可用");
            return;
        }

        // 至少需要10MB剩余空间
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            ToastUtils.toast("操作失败，设备内存不足");
            return;
        }

        if (mEZPlayer != null) {
            // Any previous thumbnail is cleared before the new capture starts.
            initCaptureUI();
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8293, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The worker thread gets its own Looper before capturing and saving.
                    Looper.prepare();
                    // The frame is grabbed on this background thread; a null bitmap means the
                    // capture failed and leads to the toast below.
                    Bitmap bmp = mEZPlayer.capturePicture();
                    if (null != bmp) {
                        // An empty path from saveBitmap shows nothing at all: no thumbnail and no
                        // toast.
                        final String saveSrc = ImageFileUtil.saveBitmap(bmp, mContext);
                        // 显示截图
                        if (!TextUtils.isEmpty(saveSrc)) {
                            runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8294, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    ToastUtils.showCenteredToast("截图已存至" + saveSrc);
                                    // The thumbnail goes into the view for the current
                                    // orientation; the other orientation's view is hidden and
                                    // emptied.
                                    if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                        mRealPlayCaptureRl.setVisibility(View.VISIBLE);
                                        LJImageLoader.with(mContext).file(new java.io.File(saveSrc)).transFormation(new SquareBorderTransForm(mContext, 2, Color.WHITE)).into(mRealPlayCaptureIv);
                                        mFullCaptureRl.setVisibility(View.GONE);
                                        mFullCaptureIv.setImageURI(null);
                                    } else {
                                        mFullCaptureRl.setVisibility(View.VISIBLE);
                                        LJImageLoader.with(mContext).file(new java.io.File(saveSrc)).transFormation(new SquareBorderTransForm(mContext, 2, Color.WHITE)).into(mFullCaptureIv);
                                        mRealPlayCaptureRl.setVisibility(View.GONE);
                                        mRealPlayCaptureIv.setImageURI(null);
                                    }
                                    // The thumbnail is removed again after 3 seconds through
                                    // initCaptureUI.
                                    new Handler().postDelayed(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8295, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            initCaptureUI();
                                        }
                                    }, 3000);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8296, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                ToastUtils.toast("抓图失败, 检查是否开启了硬件解码");
                            }
                        });
                    }
                    // quitSafely is requested before loop(), so loop() processes any messages
                    // already queued and then returns, letting the thread end.
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                    super.run();
                }
            }.start();
        }
    }

    // init截图
    private void initCaptureUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8234, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides both thumbnail containers and clears their images, so no stale capture shows after
        // rotation or a new capture.
        mRealPlayCaptureRl.setVisibility(View.GONE);
        mRealPlayCaptureIv.setImageURI(null);
        mFullCaptureRl.setVisibility(View.GONE);
        mFullCaptureIv.setImageURI(null);
    }

    // 取消监控（loading）的UI
    private void setRealPlayStopUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8235, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The stopped UI relays out the surface, shows the play icon and sets the full-screen bar
        // for the current orientation.
        setRealPlaySvLayout();
        setStopLoading();
        hideControlRlAndFullOperateBar(true);
        // Control buttons are disabled only when device info is known.
        if (mCameraInfo == null || mDeviceInfo == null) {
            return;
        }
        disableControlBtn();
    }

    /**
     * 根据屏幕方向设置预览窗口大小
     */
    private void setRealPlaySvLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8236, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the screen size stored once in initData. For example, with 1080×2340 and 260 dp
        // equal to 780 px, portrait height is 2340 − 780 = 1560, width is 1560 × 16 / 9 = 2773,
        // and the left margin is −(2773 − 1080) / 2 = −846.
        int realPlaySvAreaWidth = mLocalInfo.getScreenWidth();
        int realPlaySvAreaHeight = (mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? mLocalInfo
                .getScreenHeight()
                : mLocalInfo.getScreenHeight());
        // In landscape the stored width becomes the height, and the stored height becomes the
        // width through the ternary below, giving 2340×1080 in the example.
        int realRlHeight = realPlaySvAreaWidth;
        if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // 竖屏
            realRlHeight = realPlaySvAreaHeight - ResourceUtils.dip2px(mContext, 260);
        }

        // On the listed brands the status bar height is added to the surface height.
        if (isThesePhone()) {
            realRlHeight += StatusBarUtils.getStatusBarHeight(EZPlayerActivity.this);
        }

        // Portrait keeps a 16:9 frame at the chosen height, so the surface is wider than the
        // screen; the negative left margin centres it, and the drag logic pans it.
        int width = mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? realRlHeight * 16 / 9
                : realPlaySvAreaHeight;
        int height = realRlHeight;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        LogUtils.e(TAG, "播放器布局大小为：width = " + lp.width + ", height = " + lp.height);
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Integer division halves the overflow; an odd overflow such as 1693 gives 846.
            int margin = (lp.width - mLocalInfo.getScreenWidth()) / 2;
            LogUtils.e(TAG, "sv往左偏移" + margin + "px");
            lp.setMargins(-margin, 0, 0, 0);
        }
        mRealPlaySv.setLayoutParams(lp);

        // The touch listener gets the new surface bounds so its zoom rectangle matches. The
        // following setPlayScaleUI(1.0) call resets any zoomed display region to the full frame.
        mRealPlayTouchListener.setSacaleRect(4.0f, 0, 0, lp.width, lp.height);

        // 设置播放布局大小
        setPlayScaleUI(1.0f, null, null);
    }

    private boolean isThesePhone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8237, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Build.BRAND is compared case-sensitively with the two exact strings.
        return (Build.BRAND.equals("vivo") || Build.BRAND.equals("HUAWEI"));
    }

    /**
     * 开始播放
     */
    private void startRealPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "startRealPlay");
        // Returns while already starting (1) or playing (3), so repeated surface, resume or button
        // calls do not create a second player.
        if (mStatus == 1 || mStatus == 3) {
            return;
        }

        // Without network the status is not changed, so a later resume or play-icon tap can try
        // again.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            setRealPlayFailUI("视频播放失败，请检查您的网络");
            return;
        }
        // Status 1 is set before the player exists, so calls arriving during setup return at the
        // guard above.
        mStatus = 1;
        setRealPlayLoadingUI();

        if (!TextUtils.isEmpty(mDeviceSerial)) {
            // Any earlier player is released before a new one is created; this is where a player
            // stopped by stopRealPlay is finally released.
            if (mEZPlayer != null) {
                mEZPlayer.release();
            }
            // If the SDK returns no player, the method returns with status 1 and the loading UI
            // still shown.
            mEZPlayer = EzSdkInit.getSdk().createPlayer(mDeviceSerial, mCameraNo);
            if (mEZPlayer == null) {
                return;
            }
            // Handler and surface are attached before startRealPlay, so progress messages and the
            // first frame have a target.
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.setSurfaceHold(mRealPlaySh);
            startRecordOriginVideo();
            mEZPlayer.startRealPlay();
        }

        // Progress starts at 0%; later SDK messages raise it to 20, 40, 60 and 80 in
        // handleMessage.
        updateLoadingProgress(0);
    }

    /**
     * 开始录制原始流文件
     */
    private void startRecordOriginVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every start uses the same file path under LocalInfo's file directory.
        String filePath = LocalInfo.getInstance().getFilePath() + "/" + "origin_video_real_play" + ".ps";
        VideoRecorder.startRecord(mEZPlayer, filePath);
    }

    /**
     * 播放器播放时UI布局
     */
    private void setRealPlayLoadingUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the loading text and hides the play icon and tip; buttons are disabled only when
        // device info is known.
        setStartloading();
        if (mCameraInfo != null && mDeviceInfo != null) {
            disableControlBtn();
        }
        showControlRlAndFullOperateBar();
    }

    /**
     * 显示titlebar、控制区域、全屏操作条
     */
    private void showControlRlAndFullOperateBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Portrait shows the title, bottom controls and button row and hides every landscape-only
        // control; landscape does the reverse.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mRealPlayTitleRl.setVisibility(View.VISIBLE);
            mRealPlayControlRl.setVisibility(View.VISIBLE);
            findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);

            mFullscreenFullButton.setVisibility(View.GONE);
            mPtzControlLy1.setVisibility(View.GONE);

            mFullTalkBtn.setVisibility(View.GONE);

            mFullCaptureBtn.setVisibility(View.GONE);

        } else {
            mRealPlayControlRl.setVisibility(View.GONE);
            findViewById(R.id.buttonLayout).setVisibility(View.GONE);
            mRealPlayTitleRl.setVisibility(View.GONE);
            mFullscreenFullButton.setVisibility(View.VISIBLE);
            mPtzControlLy1.setVisibility(View.VISIBLE);

            mFullTalkBtn.setVisibility(View.VISIBLE);

            mFullCaptureBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止监控（loading）
     */
    private void stopRealPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "stopRealPlay");
        // The status becomes 2 before the player stops, so surface and resume callbacks that run
        // meanwhile do not restart it. The player itself is released when a new one is created or
        // in onDestroy.
        mStatus = 2;
        // The talk timer is stopped as well, since its ticks would keep redrawing the talk overlay
        // over a stopped stream.
        stopTalkTimeUpdate();
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
        }
    }

    /**
     * 播放失败的UI设置
     */
    private void setRealPlayFailUI(String errStr) {
        if (PatchProxy.proxy(new Object[]{errStr}, this, changeQuickRedirect, false, 8243, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tip shows the error text and both the spinner and the play icon are hidden, so the
        // user cannot restart from the overlay.
        setLoadingFail(errStr);
        hideControlRlAndFullOperateBar(true);
        if (mCameraInfo == null || mDeviceInfo == null) {
            return;
        }
        disableControlBtn();
    }

    private void setRealPlaySuccessUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The loading overlay becomes INVISIBLE; buttons are enabled only when device and camera
        // info are both loaded.
        setLoadingSuccess();

        if (mCameraInfo == null || mDeviceInfo == null) {
            return;
        }
        enableControlBtn();
    }

    /**
     * 有效按钮设置
     */
    private void enableControlBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Enables capture, both talk buttons, the portrait PTZ buttons and the mirror button. The
        // landscape PTZ buttons are handled by enableAllPtzBtn instead.
        mCaptureBtn.setEnabled(true);

        mRealPlayTalkBtn.setEnabled(true);
        mFullTalkBtn.setEnabled(true);

        mPtzTopBtn.setEnabled(true);
        mPtzBottomBtn.setEnabled(true);
        mPtzLeftBtn.setEnabled(true);
        mPtzRightBtn.setEnabled(true);
        mRevolveBtn.setEnabled(true);
    }

    /**
     * 无效按钮设置
     */
    private void disableControlBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mCaptureBtn.setEnabled(false);

        mRealPlayTalkBtn.setEnabled(false);
        mFullTalkBtn.setEnabled(false);

        mPtzTopBtn.setEnabled(false);
        mPtzBottomBtn.setEnabled(false);
        mPtzLeftBtn.setEnabled(false);
        mPtzRightBtn.setEnabled(false);
        mRevolveBtn.setEnabled(false);
    }

    // 隐藏“转全屏、快照、音频”
    private void hideControlRlAndFullOperateBar(boolean bInitPlay) {
        if (PatchProxy.proxy(new Object[]{new Byte(bInitPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8247, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a call with bInitPlay true in landscape shows the bar. Zoom calls pass false and
        // always hide it; stop, fail and timer calls pass true and show it only in landscape.
        if (bInitPlay && mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mFullscreenFullButton.setVisibility(View.VISIBLE);
            mPtzControlLy1.setVisibility(View.VISIBLE);

            mFullTalkBtn.setVisibility(View.VISIBLE);

            mFullCaptureBtn.setVisibility(View.VISIBLE);

        } else {
            mFullscreenFullButton.setVisibility(View.GONE);
            mPtzControlLy1.setVisibility(View.GONE);

            mFullTalkBtn.setVisibility(View.GONE);

            mFullCaptureBtn.setVisibility(View.GONE);
        }
    }

    private void updateLoadingProgress(final int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 8248, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tag records which progress value is current, so the delayed runnable can tell
        // whether a newer value has replaced it.
        mRealPlayPlayLoading.setTag(progress);
        mRealPlayPlayLoading.setText(progress + "%");
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8297, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mRealPlayPlayLoading != null) {
                    Integer tag = (Integer) mRealPlayPlayLoading.getTag();
                    // Only when no newer progress arrived within 500 ms, the text moves ahead by
                    // 0–19. For example, 40 plus rand 17 shows "57%"; the integers are added
                    // before the "%" is appended.
                    if (tag != null && tag == progress) {
                        Random random = new Random();
                        int rand = random.nextInt(20);
                        mRealPlayPlayLoading.setText(progress + rand + "%");
                    }
                }
            }
        }, 500);
    }

    private void setStartloading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loading state: overlay shown with the progress text only.
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
        mRealPlayPlayIv.setVisibility(View.GONE);
    }

    public void setStopLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stopped state: overlay shown with the play icon only, which onClick uses to restart.
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mRealPlayPlayIv.setVisibility(View.VISIBLE);
    }

    public void setLoadingFail(String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 8251, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Failed state: overlay shown with the tip text only.
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setText(tip);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mRealPlayPlayIv.setVisibility(View.GONE);
    }

    private void setLoadingSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // INVISIBLE rather than GONE keeps the overlay's layout space, so the surrounding layout
        // does not shift when playback succeeds.
        mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mRealPlayPlayIv.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8253, new Class[]{Message.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Messages that arrive after finish() are dropped, so no view is updated during teardown.
        if (isFinishing()) {
            return false;
        }
        LogUtils.e(TAG, "handleMessage:" + msg.what);
        // Loading progress climbs 0 → 20 → 40 → 60 → 80 as messages arrive, and success hides the
        // overlay.
        switch (msg.what) {
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS:
                showDecodeType();
                handlePlaySuccess();
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL:
                handlePlayFail(msg.obj);
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_CONNECTION_START:
                updateLoadingProgress(40);
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_CONNECTION_SUCCESS:
                updateLoadingProgress(60);
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_START:
                updateLoadingProgress(80);
                break;
            case 124:
                handlePtzControlFail(msg);
                break;
            case EZConstants.EZRealPlayConstants.MSG_VIDEO_SIZE_CHANGED:
                LogUtil.d(TAG, "MSG_VIDEO_SIZE_CHANGED");

                try {
                    // msg.obj is read as a "width:height" string, for example "1920:1080" giving
                    // 1920 and 1080; a malformed value is caught and only printed.
                    String size = (String) msg.obj;
                    String[] parts = size.split(":");
                    int mVideoWidth = Integer.parseInt(parts[0]);
                    int mVideoHeight = Integer.parseInt(parts[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 100:
                updateLoadingProgress(20);
                handleGetCameraInfoSuccess();
                break;
            case MSG_PLAY_UI_UPDATE:
                updateRealPlayUI();
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_VOICETALK_SUCCESS:
                handleVoiceTalkSucceed();
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_VOICETALK_FAIL:
                handleVoiceTalkFailed((ErrorInfo) msg.obj);
                break;
            case 115:
                handleVoiceTalkStoped();
                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards; for the plain
        // Handler built in initData that does nothing.
        return false;
    }

    private void showDecodeType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mEZPlayer != null) {
            int port = mEZPlayer.getPlayPort();
            // A negative port means no decoder port yet, so nothing is logged; type 1 is logged as
            // hardware decoding.
            if (port >= 0) {
                int decodeType = Player.getInstance().getDecoderType(port);
                LogUtils.e(TAG, "decode type: " + ((decodeType == 1) ? "hard" : "soft"));
            }
        }
    }

    private void handleGetCameraInfoSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "handleGetCameraInfoSuccess");
        updateUI();
    }

    private void handlePlaySuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "handlePlaySuccess");
        // Status 3 enables zoom and drag gestures and makes startRealPlay ignore repeat calls.
        mStatus = 3;
        // 设置声音播放
        setRealPlaySound();
        mRealRatio = 9f / 16;
        // 控件初始化
        initUI();
        setRealPlaySvLayout();
        setRealPlaySuccessUI();
        setTalkBtnEnable();
    }

    private void handlePlayFail(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8257, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null msg.obj leaves the code at 0, which falls to the default message as "(0)".
        int errorCode = 0;
        if (obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) obj;
            if (errorInfo != null) {
                errorCode = errorInfo.errorCode;
                LogUtils.e(TAG, "handlePlayFail:" + errorInfo.toString());
            }
        }
        // 停止播放
        stopRealPlay();
        // 更新UI
        updateRealPlayFailUI(errorCode);
    }

    private void updateRealPlayFailUI(int errorCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 8258, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        String errStr = null;
        LogUtils.e(TAG, "updateRealPlayFailUI: errorCode:" + errorCode);
        // Known SDK codes map to specific messages. 400035 and 400036 leave errStr null and show
        // the stopped UI, and 400902 opens the SDK login page and leaves the UI untouched.
        switch (errorCode) {
            case 380045:
                errStr = "设备连接数过大，停止其他连接后再试试吧";
                break;
            case 400034:
                errStr = "播放失败，连接设备异常";
                break;
            case 400035:
            case 400036:
                break;
            case 400901:
                // The camera's shared flag is cleared before the offline message is shown.
                EZCameraInfo cameraInfo = mCameraInfo;
                if (cameraInfo != null) {
                    cameraInfo.setIsShared(0);
                }
                errStr = "设备不在线";
                break;
            case 400902:
                EzSdkInit.getSdk().openLoginPage();
                return;
            case 400903:
                errStr = "请在萤石客户端关闭终端绑定";
                break;
            default:
                // Any other code is included in the text, for example 123456 gives
                // "视频播放失败(123456)…".
                errStr = "视频播放失败(" + errorCode + ")，请检查网络或稍后退出重试";
                break;
        }

        // 没有错误信息就不显示播放失败的界面
        if (!TextUtils.isEmpty(errStr)) {
            setRealPlayFailUI(errStr);
        } else {
            setRealPlayStopUI();
        }
    }

    /**
     * 更新播放界面
     */
    private void updateRealPlayUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // On each timer tick the landscape bar is shown again, and any snapshot thumbnail is
        // cleared.
        hideControlRlAndFullOperateBar(true);

        initCaptureUI();
        // 通话中显示通话计时UI布局
        if (mIsOnTalk) {
            mRealPlayTalkLayout.setVisibility(View.VISIBLE);
            // The hour part is dropped: 3725 s gives 3725 % 3600 = 125, so minute 2 and second
            // 3725 % 60 = 5, shown as "02:05".
            int hour = mTalkSecond % 3600;
            int minute = hour / 60;
            int second = mTalkSecond % 60;
            String time = String.format("%02d:%02d", minute, second);
            mRealPlayTalkTime.setText("语音对讲中 " + time);
        }
    }

    private class RealPlayBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 8309, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            String action = intent.getAction();
            // Only screen-off is handled. Talk and polling stop, and a running play is stopped and
            // marked 4 so the next onResume restarts it.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 停止对讲
                stopVoiceTalk();
                stopApiLoop();
                if (mStatus != 2) {
                    // 停止播放
                    stopRealPlay();
                    mStatus = 4;
                    setRealPlayStopUI();
                }
            }
        }
    }

    /**
     * 获取设备信息<br>
     */
    private class DeviceInfoTask extends AsyncTask<Void, Void, EZDeviceInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mErrorCode = 0;

        @Override
        public EZDeviceInfo doInBackground(Void... voids) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{voids}, this, changeQuickRedirect, false, 8307, new Class[]{Void[].class}, EZDeviceInfo.class);
            if (result.isSupported) {
                return (EZDeviceInfo) result.result;
            }
            // Skips the network call once the activity is finishing.
            if (isFinishing()) {
                return null;
            }
            // No network: the code 120006 is kept so onPostExecute shows the failure toast.
            if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                mErrorCode = 120006;
                return null;
            } else {
                try {
                    if (!TextUtils.isEmpty(mDeviceSerial)) {
                        return EzSdkInit.getSdk().getDeviceInfo(mDeviceSerial);
                    }
                } catch (BaseException e) {
                    // The exception's attached ErrorInfo supplies the code that onPostExecute
                    // checks.
                    ErrorInfo errorInfo = (ErrorInfo) e.getObject();
                    mErrorCode = errorInfo.errorCode;
                    LogUtils.e(TAG, errorInfo.toString());
                    return null;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(EZDeviceInfo result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 8308, new Class[]{EZDeviceInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPostExecute(result);
            if (isFinishing()) {
                return;
            }
            // mDeviceInfo is stored before the camera checks, so capability checks work even when
            // no single camera can be chosen.
            if (result != null) {
                mDeviceInfo = result;
                // A device with no cameras leaves mCameraInfo null and returns before the error
                // toast.
                if (result.getCameraNum() <= 0 || result.getCameraInfoList() == null
                        || result.getCameraInfoList().size() <= 0) {
                    LogUtils.e(TAG, "cameralist is null or cameralist size is 0");
                    return;
                }

                // Only a single-camera device is accepted; with several cameras a toast asks the
                // user to check, and mCameraInfo stays null.
                if (result.getCameraNum() == 1 && result.getCameraInfoList() != null
                        && result.getCameraInfoList().size() == 1) {
                    LogUtils.e(TAG, "cameralist have one camera");
                    EZCameraInfo CameraInfo = CameraInfoUtil.getCameraInfo(result, 0);
                    if (CameraInfo == null) {
                        return;
                    }
                    // Stream tokens are cleared once the camera is known; a return value of 0 is
                    // logged as success.
                    int tokensRet = EZStreamClientManager.create(getApplication().getApplicationContext()).clearTokens();
                    if (tokensRet == 0) {
                        LogUtils.e(TAG, "clearTokens: ok");
                    } else {
                        LogUtils.e(TAG, "clearTokens: fail");
                    }
                    // mCameraInfo is assigned last, after the checks above, so code that tests it
                    // sees a fully chosen camera.
                    mCameraInfo = CameraInfo;
                } else {
                    ToastUtils.toast("设备有多个通道，请检查");
                }
            }

            // Any recorded error code shows a generic failure toast, whether or not a result came
            // back.
            if (mErrorCode != 0) {
                ToastUtils.toast("获取设备列表失败");
            }
        }
    }

    // 有效Btn
    private void enableOtherClickableBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Restores the back, full-screen, list and close-full-screen buttons that
        // disableOtherClickableBtn blocked during a PTZ move or talk.
        mBackBtn.setClickable(true);
        mFullscreenButton.setClickable(true);
        mViewListBtn.setClickable(true);
        mFullscreenFullButton.setClickable(true);
    }

    // 无效Btn
    private void disableOtherClickableBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBackBtn.setClickable(false);
        mFullscreenButton.setClickable(false);
        mViewListBtn.setClickable(false);
        mFullscreenFullButton.setClickable(false);
    }

    // 控制转动
    private void ptzOption(final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action) {
        if (PatchProxy.proxy(new Object[]{command, action}, this, changeQuickRedirect, false, 8268, new Class[]{EZConstants.EZPTZCommand.class, EZConstants.EZPTZAction.class}, Void.TYPE).isSupported) {
            return;
        }

        // The SDK PTZ call runs on a new thread per touch, so the touch handler on the main thread
        // is not held up.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8305, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean result = false;
                try {
                    // A false result shows a toast that the camera cannot turn further. Exceptions
                    // are only printed, and the result is logged either way.
                    result = EzSdkInit.getSdk()
                            .controlPTZ(mDeviceSerial, mCameraNo, command, action, 1);
                    if (!result) {
                        ToastUtils.toast("已经转不动了");
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                LogUtils.e(TAG, "controlPTZ ptzCtrl result: " + result);
            }
        }).start();
    }

    // 语音对讲
    private void startVoiceTalk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "startVoiceTalk");
        if (mEZPlayer == null) {
            LogUtils.e(TAG, "EZPlayer is null");
            return;
        }
        if (mCameraInfo == null) {
            LogUtils.e(TAG, "CameraInfo is null");
            return;
        }
        // mIsOnTalk is set before the SDK call, so the talk timer counts from the first tick.
        mIsOnTalk = true;
        LogUtils.e(TAG, "开启双通道音频...");
        if (mEZPlayer != null) {
            // Live sound is closed first; handleVoiceTalkStoped later reopens it according to the
            // stored sound setting.
            mEZPlayer.closeSound();
            mEZPlayer.startVoiceTalk();
        }
    }

    // 停止对讲
    private void stopVoiceTalk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8270, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without camera info or a player there is no talk to stop, and the timer keeps running.
        if (mCameraInfo == null || mEZPlayer == null) {
            return;
        }
        stopTalkTimeUpdate();

        LogUtils.e(TAG, "stopVoiceTalk");

        // The UI is reset directly after the SDK stop call instead of waiting for the stop
        // message.
        mEZPlayer.stopVoiceTalk();
        handleVoiceTalkStoped();
    }

    // 语音对讲成功的处理
    private void handleVoiceTalkSucceed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8271, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mEZPlayer == null || mDeviceInfo == null) {
            return;
        }
        LogUtils.e(TAG, "建立开始对讲成功...");

        // Both full-duplex and half-duplex devices get the same talk status of true.
        if (mDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {
            // 全双工模式
            mEZPlayer.setVoiceTalkStatus(true);
        } else {
            // 半双工模式
            mEZPlayer.setVoiceTalkStatus(true);
        }
    }

    // 对讲失败的处理
    private void handleVoiceTalkFailed(ErrorInfo error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 8272, new Class[]{ErrorInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "Talkback failed. " + error.toString());
        // 停止对讲
        stopVoiceTalk();
        // SDK codes are grouped into timeout, network, offline, busy and privacy messages;
        // anything else shows a generic failure.
        switch (error.errorCode) {
            case 360001:
            case 360002:
            case 361001:
            case 361002:
                ToastUtils.toast("请求超时，对讲已关闭(" + error.errorCode + ")");
                break;
            case 382101:
            case 382102:
            case 382103:
                ToastUtils.toast("网络异常，对讲已关闭(" + error.errorCode + ")");
                break;
            case 400901:
                ToastUtils.toast("设备不在线");
                break;
            case 400904:
                ToastUtils.toast("同一时间只能与一台设备进行对讲哦，请停止其他对讲后再尝试");
                break;
            case 400905:
                ToastUtils.toast("隐私保护模式下无法对讲");
                break;
            default:
                ToastUtils.toast("对讲开启失败");
                break;
        }
    }

    // 对讲成功后停止对讲
    private void handleVoiceTalkStoped() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8273, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 对讲中的动画变更
        if (mIsOnTalk) {
            mIsOnTalk = false;
        }
        // Both talk buttons are re-enabled, even when talk ended through an error.
        mRealPlayTalkBtn.setEnabled(true);
        mFullTalkBtn.setEnabled(true);

        // Sound is restored only while playing (status 3), matching the close done in
        // startVoiceTalk.
        if (mStatus == 3 && mEZPlayer != null) {
            // 设置声音播放
            if (mLocalInfo.isSoundOpen()) {
                mEZPlayer.openSound();
            } else {
                mEZPlayer.closeSound();
            }
        }
    }

    // 云台控制失败提示
    private void handlePtzControlFail(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8274, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "handlePtzControlFail:" + msg.arg1);
        // msg.arg1 carries the SDK error code; related codes share a message, and unknown codes
        // show the code itself.
        switch (msg.arg1) {
            case 380500:
            case 380506:
                ToastUtils.toast("摄像头正在转动，请稍后：errCode = " + msg.arg1);
                break;
            case 380502:
                ToastUtils.toast("键控动作超时：errCode = " + msg.arg1);
                break;
            case 380503:
                ToastUtils.toast("当前预置点信息无效：errCode = " + msg.arg1);
                break;
            case 380504:
                ToastUtils.toast("预置点已是当前位置：errCode = " + msg.arg1);
                break;
            case 380515:
            case 380516:
            case 380517:
            case 380518:
                ToastUtils.toast("已经转不动了");
                break;
            case 380505:
                ToastUtils.toast("设备正在响应本次声源定位：errCode = " + msg.arg1);
                break;
            case 380514:
                ToastUtils.toast("对讲时不允许操作：errCode = " + msg.arg1);
                break;
            default:
                ToastUtils.toast("操作失败：errCode = " + msg.arg1);
                break;
        }
    }

    // API循环
    private void startApiLoop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any earlier scheduler is shut down first, so repeated onResume calls never leave two
        // polling loops running.
        stopApiLoop();
        mApiService = Executors.newScheduledThreadPool(1);
        // The first poll runs after 1 s, then each next one starts 5 s after the previous one
        // finishes.
        mApiService.scheduleWithFixedDelay(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8298, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.fetchOwnerStatus(mProjectOrderId);
                }
            }
        }, 1, 5, TimeUnit.SECONDS);
    }

    private void stopApiLoop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // shutdown() lets a poll that is already running finish but schedules no further runs.
        if (mApiService != null && !mApiService.isShutdown()) {
            mApiService.shutdown();
        }
    }

    private void startTalkTimeUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stopping first keeps exactly one ticking executor per talk session.
        stopTalkTimeUpdate();

        mTalkUpdateUIService = Executors.newScheduledThreadPool(1);
        mTalkUpdateUIService.scheduleWithFixedDelay(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8299, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The counter advances only while talking, but a UI-update message is sent every
                // second regardless.
                if (mEZPlayer != null && mIsOnTalk) {
                    mTalkSecond++;
                }
                // This runs on a pool thread, so the UI work is posted to mHandler; once onDestroy
                // nulls it, ticks send nothing.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void stopTalkTimeUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A shut-down executor is never reused; startTalkTimeUpdate always creates a new one.
        if (mTalkUpdateUIService != null && !mTalkUpdateUIService.isShutdown()) {
            mTalkUpdateUIService.shutdown();
        }
    }

    // 无效对讲按钮
    private void disableAllTalkBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mRealPlayTalkBtn.setEnabled(false);
        mFullTalkBtn.setEnabled(false);
    }

    // 有效对讲按钮
    private void enableAllTalkBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mRealPlayTalkBtn.setEnabled(true);
        mFullTalkBtn.setEnabled(true);
    }

    private void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Talk, polling and playback are stopped before the receiver is unregistered and the
        // activity finishes.
        stopVoiceTalk();
        stopApiLoop();
        if (mStatus != 2) {
            stopRealPlay();
            setRealPlayStopUI();
        }

        // Nulling the field lets onDestroy skip a second unregister of the same receiver.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        finish();
    }

    /**
     * Shared by all PTZ buttons and both talk buttons: pressing starts an action and releasing
     * stops it. It always returns false, so the buttons' own touch handling still runs.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 8300, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            switch (event.getAction()) {
                // Each direction press disables the navigation and talk buttons, highlights the
                // pad for that direction in both layouts, and sends the START command.
                case MotionEvent.ACTION_DOWN: {
                    switch (v.getId()) {
                        case R.id.video_control_top_btn:
                        case R.id.video_control_top_btn1:
                            disableOtherClickableBtn();
                            disableAllTalkBtn();
                            mPtzControlLy.setBackgroundResource(R.drawable.video_control_up_sel);
                            mPtzControlLy1.setBackgroundResource(R.drawable.video_control_up_sel);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.video_control_bottom_btn:
                        case R.id.video_control_bottom_btn1:
                            disableOtherClickableBtn();
                            disableAllTalkBtn();
                            mPtzControlLy.setBackgroundResource(R.drawable.video_control_down_sel);
                            mPtzControlLy1.setBackgroundResource(R.drawable.video_control_down_sel);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.video_control_left_btn:
                        case R.id.video_control_left_btn1:
                            disableOtherClickableBtn();
                            disableAllTalkBtn();
                            mPtzControlLy.setBackgroundResource(R.drawable.video_control_left_sel);
                            mPtzControlLy1.setBackgroundResource(R.drawable.video_control_left_sel);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.video_control_right_btn:
                        case R.id.video_control_right_btn1:
                            disableOtherClickableBtn();
                            disableAllTalkBtn();
                            mPtzControlLy.setBackgroundResource(R.drawable.video_control_right_sel);
                            mPtzControlLy1.setBackgroundResource(R.drawable.video_control_right_sel);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.video_talk:
                        case R.id.video_full_talk_btn:
                            // A second press while talk is being set up is ignored until ACTION_UP
                            // resets the flag.
                            if (!isCreateingTalk) {
                                disableOtherClickableBtn();
                                disableAllPtzBtn();
                                isCreateingTalk = true;
                                mTalkSecond = 0;
                                // The runtime microphone permission check applies only on Android
                                // 6.0+ with targetSdkVersion 23 or higher; otherwise talk starts
                                // at once.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                                    List<String> permissions = new ArrayList<>();
                                    List<String> permissionList = new ArrayList<>(Arrays.asList(PermissionConstants.MICROPHONE));
                                    // permissions collects only the microphone permissions not yet
                                    // granted; an empty list means talk can start directly.
                                    if (!PermissionHelper.hasPermissions(mContext, permissionList)) {
                                        permissions.addAll(permissionList);
                                    }
                                    if (permissions.size() > 0) {
                                        String[] permission = new String[permissions.size()];
                                        permissions.toArray(permission);
                                        PermissionHelper.with(EZPlayerActivity.this).permissions(permission)
                                                .callback(new PermissionHelper.PermissionCallback() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public void onPermissionResult(List<String> permissionsGranted, List<String> permissionsDenied) {
                                                        if (PatchProxy.proxy(new Object[]{permissionsGranted, permissionsDenied}, this, changeQuickRedirect, false, 8301, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                                                            return;
                                                        }
                                                        if (permissionsDenied != null && permissionsDenied.size() > 0) {
                                                            // A denial shows the settings dialog only when
                                                            // DialogHelper allows dialogs and none has been
                                                            // built before.
                                                            if (DialogHelper.canShowDialog(mContext) && dialog == null) {
                                                                dialog = DialogHelper.createMessageDialogWithTwoButtons(mContext,
                                                                        "请到设置中开启录音权限",
                                                                        mContext.getString(R.string.cancel),
                                                                        new DialogInterface.OnClickListener() {
                                                                            public static ChangeQuickRedirect changeQuickRedirect;

                                                                            @Override
                                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                                if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8302, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                                                    return;
                                                                                }
                                                                                dialogInterface.dismiss();
                                                                            }
                                                                        },
                                                                        mContext.getString(R.string.setting),
                                                                        new DialogInterface.OnClickListener() {
                                                                            public static ChangeQuickRedirect changeQuickRedirect;

                                                                            @Override
                                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                                if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8303, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                                                    return;
                                                                                }
                                                                                dialogInterface.dismiss();
                                                                                PermissionHelper.openSettings(mContext);
                                                                            }
                                                                        });
                                                                dialog.setCancelable(false);
                                                                dialog.setCanceledOnTouchOutside(false);
                                                                dialog.show();
                                                            }
                                                        }
                                                    }
                                                }).begin();
                                    } else {
                                        // Permission already held: talk and its timer start within
                                        // the same press.
                                        startVoiceTalk();
                                        startTalkTimeUpdate();
                                    }
                                } else {
                                    startVoiceTalk();
                                    startTalkTimeUpdate();
                                }
                            }
                            break;
                    }
                }
                break;
                // Releasing a direction button restores the controls, resets the pad background
                // and sends STOP for the same direction.
                case MotionEvent.ACTION_UP: {
                    switch (v.getId()) {
                        case R.id.video_control_top_btn:
                        case R.id.video_control_top_btn1:
                            enableOtherClickableBtn();
                            enableAllTalkBtn();
                            mPtzControlLy.setBackgroundResource(R.drawable.video_control_normal);
                            mPtzControlLy1.setBackgroundResource(R.drawable.video_control_normal);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.video_control_bottom_btn:
                        case R.id.video_control_bottom_btn1:
                            enableOtherClickableBtn();
                            enableAllTalkBtn();
                            mPtzControlLy.setBackgroundResource(R.drawable.video_control_normal);
                            mPtzControlLy1.setBackgroundResource(R.drawable.video_control_normal);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.video_control_left_btn:
                        case R.id.video_control_left_btn1:
                            enableOtherClickableBtn();
                            enableAllTalkBtn();
                            mPtzControlLy.setBackgroundResource(R.drawable.video_control_normal);
                            mPtzControlLy1.setBackgroundResource(R.drawable.video_control_normal);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.video_control_right_btn:
                        case R.id.video_control_right_btn1:
                            enableOtherClickableBtn();
                            enableAllTalkBtn();
                            mPtzControlLy.setBackgroundResource(R.drawable.video_control_normal);
                            mPtzControlLy1.setBackgroundResource(R.drawable.video_control_normal);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.video_talk:
                        case R.id.video_full_talk_btn:
                            enableOtherClickableBtn();
                            enableAllPtzBtn();
                            // The flag is cleared and the timer stopped immediately; the SDK talk
                            // stop follows 500 ms later.
                            isCreateingTalk = false;
                            stopTalkTimeUpdate();

                            mRealPlayTalkLayout.setVisibility(View.GONE);

                            // The delay gives the device time before the talk status is cleared
                            // and talk is stopped through stopVoiceTalk.
                            new Handler().postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8304, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    mEZPlayer.setVoiceTalkStatus(false);
                                    stopVoiceTalk();
                                }
                            }, 500);
                            break;
                    }
                }
                break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void getOwnerStatusSuc(boolean isOnline) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8275, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The owner badge appears in the portrait or the landscape layout depending on the current
        // orientation, and both are hidden when the owner is offline.
        if (isOnline) { // 业主在线
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mOwnerOnlineLayout.setVisibility(View.VISIBLE);
                mOwnerOnlineLayout1.setVisibility(View.GONE);
            } else {
                mOwnerOnlineLayout.setVisibility(View.GONE);
                mOwnerOnlineLayout1.setVisibility(View.VISIBLE);
            }
        } else {
            mOwnerOnlineLayout.setVisibility(View.GONE);
            mOwnerOnlineLayout1.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSeeBackSuc(BaseResultDataInfo<EzSeeBackInfoBean> dataInfo) {
        if (PatchProxy.proxy(new Object[]{dataInfo}, this, changeQuickRedirect, false, 8276, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null dataInfo shows a generic error, and an unsuccessful response shows its own
        // message.
        if (dataInfo != null) { // 网络请求成功
            if (dataInfo.data != null && dataInfo.isSuccess()) {
                EzSeeBackInfoBean seeBackInfoBean = dataInfo.data;
                if (seeBackInfoBean.hasSeeBack) {
                    // Replay opens through the router with the token, device, camera and date
                    // ranges; the call returns whether navigation happened.
                    boolean isNavigated = Router.create("beikejinggong://decorate/construction/seeback/page")
                            .with("projectOrderId", mProjectOrderId)
                            .with("token", mAccessToken)
                            .with("deviceSerial", mDeviceSerial)
                            .with("dateDurationList", seeBackInfoBean.dateDurationList)
                            .with("cameraNo", mCameraNo).navigate(mContext);
                    // Live sound is muted only when the replay page actually opened.
                    if (mEZPlayer != null && isNavigated) {
                        mEZPlayer.closeSound();
                    }
                } else {
                    ToastUtils.toast("最近7天暂无回放记录");
                }
            } else {
                ToastUtils.toast(dataInfo.getMessage());
            }
        } else {
            ToastUtils.toast(R.string.something_wrong);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Before camera info exists, onStop does nothing beyond the base call.
        if (mCameraInfo == null) {
            return;
        }
        stopVoiceTalk();
        stopApiLoop();
        // A running play is stopped and marked 4, so onResume restarts it; a play already stopped
        // by the user just shows the play icon.
        if (mStatus != 2) {
            // 停止播放
            stopRealPlay();
            mStatus = 4;
            setRealPlayStopUI();
        } else {
            setStopLoading();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The player is released here in every case, since stopRealPlay leaves the instance alive.
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
        stopApiLoop();

        // Nulling the handler stops talk-timer ticks from posting UI updates after destruction.
        mHandler = null;

        // Skipped when exit already unregistered the receiver and nulled the field.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In landscape, back returns to portrait instead of leaving the page.
        int configuration = getResources().getConfiguration().orientation;
        if (configuration != Configuration.ORIENTATION_PORTRAIT) {
            portrait();
            return;
        }
        if (isViewListBtnClicked) {
            showExitConfirmDialog();
        } else {
            exit();
        }
    }

    private void showExitConfirmDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The confirm button runs exit; cancel only dismisses the dialog.
        CustomDialog customDialog = DialogHelper.createMessageDialogWithTwoButtons(mContext,
                "是否退出直播？如有暂存的在线巡检记录，系统会自动丢弃",
                mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8306, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialogInterface.dismiss();
                    }
                },
                mContext.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8291, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialogInterface.dismiss();
                        exit();
                    }
                });
        // The dialog cannot be dismissed by back or outside taps, so the user must choose one of
        // the two buttons.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }
}
