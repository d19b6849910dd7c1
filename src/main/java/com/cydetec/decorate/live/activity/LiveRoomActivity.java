/*
 * Runs a live video room screen. It reads the room id, permission and debug flag from the launch
 * intent, binds its views, creates the room, chat, stream and camera presenters, and then starts
 * joining the room. The presenters report back through the listener callbacks this class
 * implements. Room configuration triggers the choice among host preview, live broadcast and
 * manager modes, a ready token starts streaming, and incoming messages refresh the chat list and
 * the entry banner. The chosen role decides which controls are shown, whether viewer counts are
 * polled and whether Back asks for confirmation. While resumed, a main-thread runnable updates the
 * elapsed-time label every second and fetches counts every twentieth tick.
 */
package com.cydetec.decorate.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.live.im.entity.ForbiddenWords;
import com.ke.live.im.entity.KickPeople;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.network.service.LiveServiceGeneratorManager;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.LiveVideoAPI;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.live.video.core.entity.CountBean;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.decorate.live.LiveHttpConfig;
import com.cydetec.decorate.live.R;
import com.cydetec.decorate.live.dialog.ConfirmDialog;
import com.cydetec.decorate.live.dialog.InputDialog;
import com.cydetec.decorate.live.presenter.impl.CameraPresenter;
import com.cydetec.decorate.live.presenter.impl.ChatPresenter;
import com.cydetec.decorate.live.presenter.impl.LiveRoomPresenter;
import com.cydetec.decorate.live.presenter.impl.StreamPresenter;
import com.cydetec.decoration.workflow.base.share.ShareHelper;
import com.cydetec.decorate.live.listener.LiveControlListener;
import com.cydetec.decorate.live.listener.LiveMessageListener;
import com.cydetec.decorate.live.listener.LiveRoomStateListener;
import com.cydetec.decorate.live.listener.LiveUserListener;
import com.cydetec.decorate.live.entity.LiveToken;
import com.cydetec.decorate.live.entity.RoomConfig;
import com.cydetec.decorate.live.entity.UserState;
import com.cydetec.decorate.live.utils.LiveLogUtil;
import com.cydetec.decorate.live.videolayout.FloatTRTCVideoLayoutManager;
import com.cydetec.decorate.live.widgets.DragableLauncher;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.share.ShareDialog;
import com.cydetec.decoration.workflow.base.share.ShareType;
import com.cydetec.decoration.workflow.base.view.MessageDialog;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 直播间Activity
 */
public class LiveRoomActivity extends FragmentActivity implements LiveMessageListener, LiveUserListener, LiveControlListener, LiveRoomStateListener {
    /**
     * Checked at the top of most methods through PatchProxy.proxy. When the returned result
     * reports isSupported, the method returns at once, or returns result.result, and its own body
     * does not run. Most anonymous classes below declare their own field of the same name for the
     * same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CameraPresenter mCameraPresenter;
    private StreamPresenter mStreamPresenter;
    private LiveRoomPresenter mRoomPresenter;
    private ChatPresenter mChatPresenter;
    private RoomConfig mRoomConfig;
    private DragableLauncher mDragableLauncher;
    /**
     * Presenters reach this through getVideoLayoutManager. initView binds it before initPresenters
     * creates any presenter.
     */
    private FloatTRTCVideoLayoutManager mVideoLayoutManager;
    private View mSwitchCameraView;
    private View mShareView;
    private View mEnterRoomWrap;
    private ImageView mEnterRoomImg;
    private TextView mEnterRoomText;
    private View mExitView;
    private TextView mOrderText;//交定金
    private TextView mCouponText;//领取优惠券
    private TextView mPraiseText;
    private TextView mLookText;
    private TextView mHostText;
    private View mLivingWrap;
    private TextView mTimeText;
    private RecyclerView mMsgRecyclerView;
    private TextView mSendMessageView;
    /**
     * Created lazily by getInputDialog and reused for every tap on the send view.
     */
    private InputDialog mInputDialog;
    private View mStartView;
    private View mSwitchContainer;
    private View mVoiceView;
    private View mVideoView;
    private View mSpeakerView;
    //当前身份
    private int mCurrentRole;
    //角色：主持人
    private final int ROLE_HOST = 1;
    //角色：直播中
    private final int ROLE_LIVE = 2;
    //角色：房管
    private final int ROLE_MANAGER = 3;
    /**
     * Fallback start time for the elapsed-time label, set when the live or manager role is
     * entered. updateLiveTime uses the room config's liveBeginTime instead whenever that is
     * present.
     */
    private long mStartTime;
    /**
     * Bound to the main looper, so the tick runnable and the banner runnable both update views on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts ticks since the last startTicking. refreshCounts runs whenever the count is a
     * multiple of 20.
     */
    private int mTickCount;
    /**
     * In selectRole, 1 selects the live role and any other value selects manager, unless debug
     * mode overrides it. The value is also sent with the count request.
     */
    private int mUserPermission;//用户权限
    /**
     * Only the value 1 counts. selectRole then enters host preview whatever mUserPermission holds.
     */
    private int mToDebugLive;//是否进入调试模式
    /**
     * Room id from the intent. It is used only as the room argument of the count request.
     */
    private int mRoomId;

    /**
     * Packs the three int extras that initIntent reads back. The keys must match on both sides.
     */
    public static void start(Activity activity, int roomId, int userPermission, int toDebugLive) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(roomId), new Integer(userPermission), new Integer(toDebugLive)}, null, changeQuickRedirect, true, 4130, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, LiveRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        bundle.putInt("userPermission", userPermission);
        bundle.putInt("toDebugLive", toDebugLive);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4131, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs before super.onCreate and setContentView. On API 21 and later it drops the
        // translucent bar flags, lays content out behind the status bar and paints that bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_room_activity);
        // The order matters. initIntent fills the ids and flags, initView binds the views that
        // presenter callbacks later update, and initPresenters starts the room join last.
        initIntent();
        initLiveHttp();
        initView();
        initPresenters();
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Ticking runs only while resumed; onPause cancels it so no timer runs in the background.
        startTicking();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        stopTicking();
    }

    private void startTicking() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4134, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resetting the count makes the first tick after each resume fetch counts at once, since 0
        // % 20 == 0.
        mTickCount = 0;
        // Removing before posting keeps at most one pending tick in the queue, even if onResume
        // runs twice.
        mHandler.removeCallbacks(mTickRunnable);
        mHandler.post(mTickRunnable);
    }

    private void stopTicking() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mHandler.removeCallbacks(mTickRunnable);
    }

    private Runnable mTickRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4183, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Counts are fetched on ticks 0, 20, 40 and so on, roughly every 20 seconds, while the
            // time label refreshes on every tick.
            if (mTickCount % 20 == 0) {
                refreshCounts();
            }
            mTickCount++;
            updateLiveTime();
            // Reschedules itself one second later. The removal first drops any other queued copy
            // so the chain never doubles.
            mHandler.removeCallbacks(mTickRunnable);
            mHandler.postDelayed(mTickRunnable, 1000);
        }
    };

    /**
     * The message list's layout manager, adapter and scrolling are supplied through the listener
     * contract. This method and the next three only apply them to mMsgRecyclerView.
     */
    @Override
    public void setMessageLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (PatchProxy.proxy(new Object[]{layoutManager}, this, changeQuickRedirect, false, 4136, new Class[]{RecyclerView.LayoutManager.class}, Void.TYPE).isSupported) {
            return;
        }
        mMsgRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setMessageAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 4137, new Class[]{RecyclerView.Adapter.class}, Void.TYPE).isSupported) {
            return;
        }
        mMsgRecyclerView.setAdapter(adapter);
    }

    @Override
    public void scrollMessageTo(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4138, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mMsgRecyclerView.scrollToPosition(position);
    }

    @Override
    public void scrollMessageBy(int dy) {
        if (PatchProxy.proxy(new Object[]{new Integer(dy)}, this, changeQuickRedirect, false, 4139, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Scrolls vertically only, by dy pixels.
        mMsgRecyclerView.scrollBy(0, dy);
    }

    private void initLiveHttp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //初始化直播相关配置
        LiveHttpConfig.init(getApplicationContext(), false, new LiveHttpConfig.HeaderProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public HashMap<String, String> headers() {
                // Unless the PatchProxy check supplies a map, the header provider returns a new
                // empty map on every call, so this screen contributes no header entries.
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4175, new Class[0], HashMap.class);
                if (result.isSupported) {
                    return (HashMap) result.result;
                }
                return new HashMap<String, String>();
            }
        }, new LiveHttpConfig.Callback() {
        });
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // updateLayoutForUsers later opens or closes this launcher depending on how many users are
        // streaming.
        mDragableLauncher = findViewById(R.id.dragable_container);
        mVideoLayoutManager = findViewById(R.id.float_live_video_view_layout);
        // Full-screen clicks reported by the video layout manager are ignored; the handler body is
        // empty.
        mVideoLayoutManager.setOnFullScreenClickListener(new FloatTRTCVideoLayoutManager.FullScreenClickListener() {
            @Override
            public void onFullScreenClick(FloatTRTCVideoLayoutManager.LayoutEntity layoutEntity) {
            }
        });
        mEnterRoomWrap = findViewById(R.id.enter_room_wrap);
        mEnterRoomImg = findViewById(R.id.enter_room_img);
        mEnterRoomText = findViewById(R.id.enter_room_text);
        mMsgRecyclerView = findViewById(R.id.im_msg_recycler_view);
        mSendMessageView = findViewById(R.id.tv_send_message);
        mSendMessageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4185, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reuses the lazily built input dialog. Sent text reaches the chat presenter
                // through the dialog's OnSendListener.
                getInputDialog().show(getSupportFragmentManager());
            }
        });
        mHostText = findViewById(R.id.tv_host);
        mLivingWrap = findViewById(R.id.liveing_wrap);
        mTimeText = findViewById(R.id.time);
        mExitView = findViewById(R.id.iv_exit);
        mExitView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4186, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The exit icon shares the Back path, so in the live role it also brings up the
                // end-broadcast confirmation.
                onBackPressed();
            }
        });
        mOrderText = findViewById(R.id.tv_jd);
        mCouponText = findViewById(R.id.tv_lq);
        mPraiseText = findViewById(R.id.tv_praise);
        mLookText = findViewById(R.id.tv_now_look);
        mShareView = findViewById(R.id.iv_share);
        mShareView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4187, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the WeChat option is offered in the share dialog.
                List<ShareType> types = new ArrayList<>();
                types.add(ShareType.WECHAT);
                ShareDialog shareDialog = new ShareDialog(LiveRoomActivity.this, types, new ShareDialog.OnShareListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onShare(Context context, ShareType type) {
                        if (PatchProxy.proxy(new Object[]{context, type}, this, changeQuickRedirect, false, 4188, new Class[]{Context.class, ShareType.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Shares as a mini program only when the room config and its miniprogram
                        // block are both present; otherwise picking the option does nothing. The
                        // mini program type string is converted to an int with
                        // SafeParseUtil.parseInt.
                        VideoRoomConfigBean videoRoomConfigBean = VideoRoomManager.getInstance().getVideoRoomConfigBean();
                        if (videoRoomConfigBean != null && null != videoRoomConfigBean.miniprogram) {
                            VideoRoomConfigBean.Miniprogram miniProgram = videoRoomConfigBean.miniprogram;
                            ShareHelper.shareMiniProgram(LiveRoomActivity.this, miniProgram.webpageUrl, SafeParseUtil.parseInt(miniProgram.miniProgramType), miniProgram.miniProgramId, miniProgram.path,
                                    miniProgram.title, "", miniProgram.miniProgramCover);
                        }
                    }
                });
                shareDialog.show();
            }
        });
        mSwitchCameraView = findViewById(R.id.iv_switch_camera);
        mSwitchCameraView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4189, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Switching is refused with a toast when the camera is off or the screen is being
                // shared. If mStreamPresenter is still null, neither check applies and the switch
                // goes ahead.
                if (mStreamPresenter != null && !mStreamPresenter.isCameraEnabled()) {
                    ToastWrapperUtil.toast(getHostActivity(), "您未开启摄像头，无法切换");
                    return;
                }
                if (mStreamPresenter != null && mStreamPresenter.isScreenSharing()) {
                    ToastWrapperUtil.toast(getHostActivity(), "您正在共享屏幕，无法切换");
                    return;
                }
                // The icon's selected state is flipped locally before switchCamera and is never
                // read back from the presenter, so it only alternates with each accepted tap.
                view.setSelected(!view.isSelected());
                mCameraPresenter.switchCamera();
            }
        });
        mStartView = findViewById(R.id.tv_begin_live);
        mStartView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4190, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The start button turns host preview into a live broadcast, and enterAsLive hides
                // the button again.
                enterAsLive();
            }
        });
        mSwitchContainer = findViewById(R.id.ll_switch_container);
        mVoiceView = findViewById(R.id.tv_voice);
        mVoiceView.setSelected(true);
        mVoiceView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4191, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Selected means on; mic, video and speaker views all start selected. A click flips
                // the state, says what it is now and applies it.
                ToastWrapperUtil.toast(
                        getHostActivity(),
                        !v.isSelected() ? "麦克风已打开" : "麦克风已关闭");
                v.setSelected(!v.isSelected());
                setMicEnabled(v.isSelected());
            }
        });
        mVideoView = findViewById(R.id.tv_video);
        mVideoView.setSelected(true);
        mVideoView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4176, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The toast text is chosen from the state before the flip. An unselected view is
                // about to become selected, so it reports that video is turned on.
                ToastWrapperUtil.toast(
                        getHostActivity(),
                        !v.isSelected() ? "视频已打开" : "视频已关闭");
                v.setSelected(!v.isSelected());
                // setVideoEnabled passes the inverse to muteLocalVideo, so a selected view leads
                // to muteLocalVideo(false).
                setVideoEnabled(v.isSelected());
            }
        });
        mSpeakerView = findViewById(R.id.tv_speaker);
        mSpeakerView.setSelected(true);
        mSpeakerView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4177, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastWrapperUtil.toast(
                        getHostActivity(),
                        !v.isSelected() ? "扬声器已打开" : "扬声器已关闭");
                v.setSelected(!v.isSelected());
                // The speaker state goes straight to the stream presenter. Unlike the mic, no room
                // message on this screen changes it.
                setSpeakerEnabled(v.isSelected());
            }
        });
    }

    private void initIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no extras on the intent, all three fields keep their default of 0. selectRole then
        // picks manager mode, and the count request is sent with room id 0.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mUserPermission = bundle.getInt("userPermission");
            mToDebugLive = bundle.getInt("toDebugLive");
            mRoomId = bundle.getInt("roomId");
        }
    }

    private void selectRole() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: toDebugLive 1 gives host preview whatever the permission. toDebugLive 0 with
        // permission 1 gives live mode, and toDebugLive 0 with any other permission gives manager
        // mode.
        if (1 == mToDebugLive) {
            enterAsHost();
        } else {
            if (1 == mUserPermission) {
                enterAsLive();
            } else {
                enterAsManager();
            }
        }
    }

    //主播身份进入
    private void enterAsHost() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Host mode starts only the local camera preview and hides chat, live time and sharing
        // until the start button switches to live mode. mStartTime is not set on this path.
        VideoRoomManager.getInstance().startLocalPreview();
        mCurrentRole = ROLE_HOST;
        mHostText.setText(getResources().getString(R.string.host));
        mHostText.setVisibility(View.VISIBLE);
        mLivingWrap.setVisibility(View.INVISIBLE);
        mMsgRecyclerView.setVisibility(View.INVISIBLE);
        mShareView.setVisibility(View.GONE);
        mSwitchCameraView.setVisibility(View.VISIBLE);
        mStartView.setVisibility(View.VISIBLE);
        updateLiveTime();
    }

    //开始直播
    private void enterAsLive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts the broadcast first, then stamps mStartTime so the elapsed-time label has a
        // fallback when the room config lacks liveInfo.
        mStreamPresenter.startLive();
        mCurrentRole = ROLE_LIVE;
        mStartTime = System.currentTimeMillis();
        mHostText.setText(getResources().getString(R.string.host));
        mHostText.setVisibility(View.VISIBLE);
        mLivingWrap.setVisibility(View.VISIBLE);
        mMsgRecyclerView.setVisibility(View.VISIBLE);
        mShareView.setVisibility(View.VISIBLE);
        mSwitchCameraView.setVisibility(View.VISIBLE);
        mStartView.setVisibility(View.INVISIBLE);
        updateLiveTime();
    }

    //房管身份进入
    private void enterAsManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Manager mode hides the switch-camera control and the start button, but shows chat, time
        // and sharing the same way live mode does.
        mStreamPresenter.joinAsManager();
        mCurrentRole = ROLE_MANAGER;
        mStartTime = System.currentTimeMillis();
        mHostText.setText(getResources().getString(R.string.house_manager));
        mHostText.setVisibility(View.VISIBLE);
        mLivingWrap.setVisibility(View.VISIBLE);
        mMsgRecyclerView.setVisibility(View.VISIBLE);
        mShareView.setVisibility(View.VISIBLE);
        mSwitchCameraView.setVisibility(View.INVISIBLE);
        mStartView.setVisibility(View.INVISIBLE);
        updateLiveTime();
    }

    private void updateLiveTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4148, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VideoRoomConfigBean videoRoomConfigBean = VideoRoomManager.getInstance().getVideoRoomConfigBean();
        // Uses the server's liveBeginTime, subtracted from the current epoch milliseconds, so the
        // label counts from when the broadcast began rather than from when this screen entered a
        // role.
        long timeStamp = (null == videoRoomConfigBean || null == videoRoomConfigBean.liveInfo) ? mStartTime : videoRoomConfigBean.liveInfo.liveBeginTime;
        long current = System.currentTimeMillis();
        long duration = current - timeStamp;
        // Worked example: a duration of 3,725,000 ms gives hour 1, minute 2 (125,000 / 60,000) and
        // second 5, shown as 01:02:05.
        int hour = (int) (duration / (60 * 60 * 1000));
        int minute = (int) (duration % (60 * 60 * 1000) / (60 * 1000));
        int second = (int) (duration % (60 * 1000) / 1000);
        StringBuffer sb = new StringBuffer();
        // Each part is zero-padded to two digits only when it is below 10. Hours are not wrapped,
        // so 100 hours prints as 100:00:00.
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        mTimeText.setText(sb.toString());
    }

    private InputDialog getInputDialog() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4149, new Class[0], InputDialog.class);
        if (result.isSupported) {
            return (InputDialog) result.result;
        }
        // Built once and cached, so later calls return the same dialog with its listeners already
        // attached. The input is capped with a max length of 100.
        if (mInputDialog == null) {
            mInputDialog = new InputDialog.Builder()
                    .setMaxLength(100)
                    .build();

            mInputDialog.setOnSendListener(new InputDialog.OnSendListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onSend(String content) {
                    if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 4178, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Sending goes through the chat presenter; the dialog itself does not touch
                    // the message list.
                    mChatPresenter.sendMessage(content);
                }
            });

            // Both visibility callbacks are empty, so hiding the dialog or a change in its height
            // leaves the screen layout as it is.
            mInputDialog.setOnVisibilityListener(new InputDialog.OnVisibilityListener() {
                @Override
                public void onHide() {

                }

                @Override
                public void onHeightChanged(final int height) {

                }
            });
        }
        return mInputDialog;
    }

    private void initPresenters() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // Parses the roomConfig JSON extra. mRoomConfig may end up null, and onForbiddenWords
        // checks for that before reading userId.
        mRoomConfig = GsonUtils.getData(intent.getStringExtra("roomConfig"), RoomConfig.class);
        // The room and chat presenters are initialised with the intent now. The stream and camera
        // presenters are only constructed here and get their init call later, in onTokenReady.
        mRoomPresenter = new LiveRoomPresenter(this);
        mRoomPresenter.init(intent);
        mChatPresenter = new ChatPresenter(this);
        mChatPresenter.init(intent);
        mStreamPresenter = new StreamPresenter(this);
        mCameraPresenter = new CameraPresenter(this);
        // The join is started last, after all four presenters are assigned, so callbacks arriving
        // from it find every presenter field set.
        mRoomPresenter.joinRoom(false);
    }

    private Object getLogTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4151, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The tag joins a fixed prefix with this object's hash code in hex, so log lines from
        // different instances can be told apart.
        return "LiveIMRoomPresenterImpl@" + Integer.toHexString(hashCode());
    }

    @Override
    public void onMessageReceived(ReceiveMessage msg, Message.ControlContent content) {
        if (PatchProxy.proxy(new Object[]{msg, content}, this, changeQuickRedirect, false, 4152, new Class[]{ReceiveMessage.class, Message.ControlContent.class}, Void.TYPE).isSupported) {
            return;
        }
        //观众有新的加入时，展示弹框
        mHandler.removeCallbacks(mHideEnterRoomRunnable);
        // Each message restarts the 5-second countdown, so the banner hides 5 seconds after the
        // latest message, not the first.
        mHandler.postDelayed(mHideEnterRoomRunnable, 5 * 1000);
        mEnterRoomWrap.setVisibility(View.VISIBLE);
        if (null != msg && null != msg.fromUserInfo) {
            // An empty nickname falls back to the visitor string followed by the sender's user id.
            if (TextUtils.isEmpty(msg.fromUserInfo.nickname)) {
                mEnterRoomText.setText(getResources().getString(R.string.visitor) + msg.fromUserId);
            } else {
                mEnterRoomText.setText(msg.fromUserInfo.nickname);
            }
            // Without an avatar the image is hidden, so an avatar from an earlier message is not
            // left showing. Otherwise the URL is loaded with ".78x78.png" appended.
            if (TextUtils.isEmpty(msg.fromUserInfo.avatar)) {
                mEnterRoomImg.setVisibility(View.GONE);
            } else {
                mEnterRoomImg.setVisibility(View.VISIBLE);
                LJImageLoader.with(getApplicationContext()).url(msg.fromUserInfo.avatar + ".78x78.png").into(mEnterRoomImg);
            }
        }
        // The chat list is refreshed for every received message, even when msg is null.
        if (mChatPresenter != null) {
            mChatPresenter.refreshMessages();
        }
    }

    private Runnable mHideEnterRoomRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4184, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            mEnterRoomWrap.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onControlMessage(ReceiveMessage msg, Message.ControlContent controlContent) {
        if (PatchProxy.proxy(new Object[]{msg, controlContent}, this, changeQuickRedirect, false, 4153, new Class[]{ReceiveMessage.class, Message.ControlContent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Control messages only refresh the chat list here. Kicks, room closing and muting arrive
        // through their own callbacks below.
        if (mChatPresenter != null) {
            mChatPresenter.refreshMessages();
        }
    }

    /**
     * The callbacks from here through onRoomPrepared have empty bodies, so chat, notice, gift,
     * like, share and user add or remove events change nothing on this screen.
     */
    @Override
    public void onChatMessage(ReceiveMessage msg, Message.ControlContent controlContent) {
    }

    @Override
    public void onSystemNotice(String content) {
    }

    @Override
    public void onGiftMessage(ReceiveMessage msg, Message.ControlContent controlContent) {
    }

    @Override
    public void onLikeMessage(ReceiveMessage msg, Message.ControlContent controlContent) {
    }

    @Override
    public void onShareMessage(ReceiveMessage msg, Message.ControlContent controlContent) {
    }

    @Override
    public void onUserAdded(RoomUser user, UserState state) {
    }

    @Override
    public void onUserRemoved(RoomUser user, UserState state) {
    }

    @Override
    public void onRoomPrepared() {
    }

    @Override
    public void onUserKicked(ReceiveMessage msg, Message.ControlContent controlContent, KickPeople kickPeople) {
        if (PatchProxy.proxy(new Object[]{msg, controlContent, kickPeople}, this, changeQuickRedirect, false, 4154, new Class[]{ReceiveMessage.class, Message.ControlContent.class, KickPeople.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the control text and closes the screen; onDestroy then releases the presenters.
        ToastWrapperUtil.toast(LiveRoomActivity.this, controlContent.text);
        finish();
    }

    @Override
    public void onClosed(ReceiveMessage msg, Message.ControlContent close) {
        if (PatchProxy.proxy(new Object[]{msg, close}, this, changeQuickRedirect, false, 4155, new Class[]{ReceiveMessage.class, Message.ControlContent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A room-closed message finishes the screen without any notice to the user.
        finish();
    }

    @Override
    public void onForbiddenWords(ReceiveMessage msg, Message.ControlContent controlContent, ForbiddenWords forbiddenWords) {
        if (PatchProxy.proxy(new Object[]{msg, controlContent, forbiddenWords}, this, changeQuickRedirect, false, 4156, new Class[]{ReceiveMessage.class, Message.ControlContent.class, ForbiddenWords.class}, Void.TYPE).isSupported) {
            return;
        }
        // The toast appears whenever control text exists, even for forbid codes that change
        // nothing locally.
        if (controlContent != null) {
            ToastWrapperUtil.toast(LiveRoomActivity.this, controlContent.text);
        }
        //禁言相关处理
        if (forbiddenWords == null) {
            return;
        }
        // Even forbid codes turn the local mic off and odd codes turn it on. Codes 0, 1, 4 and 5
        // act only when the local user id from mRoomConfig is in userIds; codes 2, 3, 6 and 7
        // apply to everyone. Example: forbid 4 with userIds containing the local id calls
        // setMicEnabled(false). Any other code does nothing.
        if (forbiddenWords.forbid == 0) {
            if (null != forbiddenWords.userIds
                    && null != mRoomConfig
                    && forbiddenWords.userIds.contains(mRoomConfig.userId)) {
                setMicEnabled(false);
            }
        } else if (forbiddenWords.forbid == 1) {
            if (null != forbiddenWords.userIds
                    && null != mRoomConfig
                    && forbiddenWords.userIds.contains(mRoomConfig.userId)) {
                setMicEnabled(true);
            }
        } else if (forbiddenWords.forbid == 2) {
            setMicEnabled(false);
        } else if (forbiddenWords.forbid == 3) {
            setMicEnabled(true);
        } else if (forbiddenWords.forbid == 4) {
            if (null != forbiddenWords.userIds
                    && null != mRoomConfig
                    && forbiddenWords.userIds.contains(mRoomConfig.userId)) {
                setMicEnabled(false);
            }
        } else if (forbiddenWords.forbid == 5) {
            if (null != forbiddenWords.userIds
                    && null != mRoomConfig
                    && forbiddenWords.userIds.contains(mRoomConfig.userId)) {
                setMicEnabled(true);
            }
        } else if (forbiddenWords.forbid == 6) {
            setMicEnabled(false);
        } else if (forbiddenWords.forbid == 7) {
            setMicEnabled(true);
        }
    }

    @Override
    public void onRoomUsers(List<RoomUser> userList) {
        if (PatchProxy.proxy(new Object[]{userList}, this, changeQuickRedirect, false, 4157, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The room user list is handed to the stream presenter unchanged.
        if (mStreamPresenter != null) {
            mStreamPresenter.onRoomUsers(userList);
        }
    }

    @Override
    public void onTokenReady(LiveToken liveToken, boolean b) {
        if (PatchProxy.proxy(new Object[]{liveToken, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4158, new Class[]{LiveToken.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The stream and camera presenters are initialised only once a token is ready, and
        // streaming starts immediately after both init calls.
        mStreamPresenter.init(getIntent());
        mCameraPresenter.init(getIntent());
        //开始推流
        mStreamPresenter.startStreaming();
    }

    @Override
    public void onEnterRoom(long result) {
        if (PatchProxy.proxy(new Object[]{new Long(result)}, this, changeQuickRedirect, false, 4159, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only a positive result refreshes the comments; zero or negative results are ignored
        // here.
        if (result > 0) {
            //刷新评论
            mChatPresenter.refreshMessages();
        }
    }

    @Override
    public void onExitRoom(int i) {
    }

    @Override
    public FloatTRTCVideoLayoutManager getVideoLayoutManager() {
        // Presenters reach the floating video layout through this getter.
        return mVideoLayoutManager;
    }

    @Override
    public void onTokenOutDate() {
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
    }

    @Override
    public void onError(int code, String message, Bundle extraInfo) {
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        if (PatchProxy.proxy(new Object[]{trtcQuality, arrayList}, this, changeQuickRedirect, false, 4160, new Class[]{TRTCCloudDef.TRTCQuality.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // The quality checks compare against the local user id from the room presenter, so nothing
        // happens before that presenter exists.
        if (null == mRoomPresenter) {
            return;
        }
        // If the local report belongs to this user, only its quality is checked. The remote list
        // is examined only when that report is null or belongs to someone else. Each remote entry
        // at quality 5 or above shows its own toast, so two weak peers give two toasts.
        if (null != trtcQuality && trtcQuality.userId.equals(mRoomPresenter.getLocalUserId())) {
            if (5 <= trtcQuality.quality) {
                ToastWrapperUtil.toastInCenter(getHostActivity(), "当前你的网络不佳");
            }
        } else if (null != arrayList) {
            for (TRTCCloudDef.TRTCQuality quality : arrayList) {
                if (5 <= quality.quality) {
                    ToastWrapperUtil.toastInCenter(getHostActivity(), "当前对方网络不佳");
                }
            }
        }
    }

    @Override
    public void onRoomConfig(VideoRoomConfigBean videoRoomConfigBean) {
        if (PatchProxy.proxy(new Object[]{videoRoomConfigBean}, this, changeQuickRedirect, false, 4161, new Class[]{VideoRoomConfigBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The chat presenter receives every config, including null. Role selection waits for a
        // non-null config and an existing stream presenter, and runs again for each such config.
        if (null != mChatPresenter) {
            mChatPresenter.onRoomConfig(videoRoomConfigBean);
        }
        if (null != videoRoomConfigBean && null != mStreamPresenter) {
            selectRole();
        }
    }

    @Override
    public void onInitError(int code, String errorMessage, Throwable t) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), errorMessage, t}, this, changeQuickRedirect, false, 4162, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-empty message gets a modal dialog whose OK button closes the screen. An empty
        // message only shows a toast and leaves the screen open.
        if (!TextUtils.isEmpty(errorMessage)) {
            MessageDialog.create(this,
                    "提示",
                    errorMessage,
                    "确定",
                    new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4179, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            finish();
                        }
                    }).show();
        } else {
            ToastWrapperUtil.toast(getHostActivity(), "初始化配置错误，请重新进入直播间");
        }
    }

    @Override
    public void onUsersChanged(Map<String, RoomUser> streamUsers, Map<String, RoomUser> audioStreamUsers, Map<String, UserState> userStateMap) {
        if (PatchProxy.proxy(new Object[]{streamUsers, audioStreamUsers, userStateMap}, this, changeQuickRedirect, false, 4163, new Class[]{Map.class, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout is updated before the camera presenter sees the new user maps.
        updateLayoutForUsers(streamUsers, audioStreamUsers);
        if (mCameraPresenter != null) {
            mCameraPresenter.updateUsers(streamUsers, userStateMap);
        }
    }

    @Override
    public LiveRoomActivity getHostActivity() {
        return this;
    }

    private void updateLayoutForUsers(Map<String, RoomUser> streamUsers, Map<String, RoomUser> audioStreamUsers) {
        if (PatchProxy.proxy(new Object[]{streamUsers, audioStreamUsers}, this, changeQuickRedirect, false, 4164, new Class[]{Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: one video user and one audio user make 2, so the launcher scrolls back to its
        // first screen and closes. A third user of either kind opens it.
        int usersCount = streamUsers.size() + audioStreamUsers.size();
        if (usersCount <= 2) {
            mDragableLauncher.scrollToScreen(0);
            mDragableLauncher.setOpen(false);
        } else {
            mDragableLauncher.setOpen(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4166, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        //请求码1为屏幕共享授权
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sharing starts only for an approved request 1 on API 21 or later. Denied results and
            // other request codes do nothing.
            startScreenShare(resultCode, data);
        }
    }

    private void startScreenShare(int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), data}, this, changeQuickRedirect, false, 4168, new Class[]{Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens without a stream presenter. Below API 21, an error record is uploaded
        // through CustomerErrorUtil instead of starting the share.
        if (mStreamPresenter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mStreamPresenter.onScreenShareResult(resultCode, data);
            } else {
                CustomerErrorUtil.simpleUpload("startShareScreenError", "", "Android OSVersion lower than 21", "");
            }
        }
    }

    private void setMicEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4169, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Called from the mic button and from onForbiddenWords. Both paths go straight to the
        // stream presenter created in initPresenters.
        mStreamPresenter.setMicEnabled(enabled);
    }

    private void setVideoEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4170, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mStreamPresenter.muteLocalVideo(!enabled);
    }

    private void setSpeakerEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4171, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mStreamPresenter.setSpeakerEnabled(enabled);
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4172, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without the live role, meaning host preview, manager or no role yet, Back simply closes
        // the screen.
        if (ROLE_LIVE != mCurrentRole) {
            finish();
            return;
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog.Builder()
                .setTitle("提醒")
                .setMessage("确认要结束直播吗？")
                .setPositiveText("结束直播")
                .setNegativeText("继续直播")
                .build();
        confirmDialog.setCallback(new ConfirmDialog.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4180, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // onCancel stops the broadcast before finishing, so leaving through this callback
                // ends the live session.
                mStreamPresenter.stopLive();
                finish();
            }

            @Override
            public void onContinue() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4181, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The dialog is dismissed only when it exists and is still showing; otherwise this
                // callback does nothing.
                if (confirmDialog.getDialog() != null && confirmDialog.getDialog().isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show(getSupportFragmentManager());
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4173, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The chat, room and stream presenters are each null-checked and released in that order,
        // then the instance tag is logged.
        super.onDestroy();
        if (mChatPresenter != null) {
            mChatPresenter.onDestroy();
        }
        if (mRoomPresenter != null) {
            mRoomPresenter.onDestroy();
        }
        if (mStreamPresenter != null) {
            mStreamPresenter.onDestroy();
        }
        LiveLogUtil.v(getLogTag());
    }

    private void refreshCounts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4174, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In host preview the count request is skipped. Every other role, including the initial 0,
        // sends it.
        if (ROLE_HOST == mCurrentRole) {
            return;
        }
        // The request carries the room id, the user id from LiveServiceGeneratorManager and
        // mUserPermission. Its reply fills the order, coupon, like and viewer labels.
        APIService.createService(LiveVideoAPI.class)
                .countData(mRoomId, LiveServiceGeneratorManager.getInstance().getUserId(), mUserPermission)
                .enqueue(new LinkCallbackAdapter<BaseResultDataInfo<CountBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onResponse(BaseResultDataInfo<CountBean> response, Response<?> raw, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{response, raw, throwable}, this, changeQuickRedirect, false, 4182, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On failure or missing data the labels keep their previous values. Each
                        // number is turned into text by appending an empty string.
                        if (null != response && response.isSuccess() && null != response.data) {
                            mOrderText.setText(response.data.order_num + "");
                            mCouponText.setText(response.data.coupon_num + "");
                            mPraiseText.setText(response.data.userLikeCount + "");
                            mLookText.setText(response.data.onLiveUserCount + "");
                        }
                    }
                });
    }

}
