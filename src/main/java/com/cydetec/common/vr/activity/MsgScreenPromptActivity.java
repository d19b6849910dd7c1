/*
 * Shows a translucent alert for an incoming request that carries a house card, and holds attention
 * with looping vibration, a sound and a 60-second countdown that closes it at zero. onCreate reads
 * the extras made by buildExtras, builds the views, and registers a router notice listener and a
 * broadcast receiver; onDestroy undoes this. The response button either grabs an order
 * asynchronously and opens VR on success, or opens the chat detail screen.
 */
package com.cydetec.common.vr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.cydetec.common.vr.R;
import com.cydetec.common.vr.bean.SecondHandHouseCardBean;
import com.cydetec.common.vr.bean.SecondHandHouseMsgHelper;
import com.cydetec.common.vr.bean.VRNoticeBean;
import com.cydetec.common.vr.init.IMHelper;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.log.VrLog;
import com.cydetec.common.vr.util.ConvUiHelper;
import com.cydetec.common.vr.util.JsonTools;
import com.cydetec.common.vr.util.MainRouterUtil;
import com.cydetec.common.vr.view.RoundCornerLinearLayout;
import com.cydetec.router2.IRouterCallback;

public class MsgScreenPromptActivity extends ChatUiBaseActivity implements View.OnClickListener {
    private TextView mCountdownTv;
    private LinearLayout mResponseImmediatelyBtn;
    private ImageView mAvatarIv;
    private TextView mUserNameTv;
    private RoundCornerLinearLayout mChatMsgCardContainer;
    /**
     * Alternating off and on durations in milliseconds: wait 1 s, vibrate 1 s, and so on. vibrate
     * is called with repeat index 0, so the pattern loops until cancel runs in onDestroy.
     */
    private long[] patter = {1000, 1000, 1000, 1000};

    private TextView mTitleTv;
    private TextView mPromptTv;
    private String mDisplayName;
    private String mHouseInfo;
    private String mAvatar;
    private long mConvId;
    private long mMsgId;
    private String mFromUcid;
    private String mAgentUcid;

    private Vibrator mVibrator;
    private FinishReceiver mReceiver;
    private boolean mIsGrabOrder;
    private String mInvitationId = "";
    /**
     * Set while a response is being handled. A second tap then only shows a wait toast instead of
     * starting another grab or navigation.
     */
    private boolean mIsInBusy = false;
    private long mCountDownNum;

    private int mCurrentOnlineDaikanNum = 0;

    /**
     * Static, so it is shared by all instances. It is set at the end of a successful onCreate and
     * cleared in onDestroy.
     */
    public static boolean sIsShowing;

    /**
     * Created with the activity, but only started in initView and cancelled in onDestroy. onFinish
     * closes the screen after 60 s with no response.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are not zero-padded: 45,300 ms left shows 00:45, and 5,200 ms shows 00:5.
            // The same whole-second value is kept for the response report.
            mCountdownTv.setText("00" + ":" + (millisUntilFinished / 1000));
            mCountDownNum = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            finish();
        }
    };

    /**
     * Packs the launch extras under the keys that checkExtraExist reads back, so the two must be
     * changed together.
     */
    public static Bundle buildExtras(String avatar, String displayName, long convId,
                                     long msgId, String houseCard,
                                     String fromUcid, String agentUcid) {

        Bundle bundle = new Bundle();
        bundle.putString("avatar", avatar); // 用户头像
        bundle.putString("displayName", displayName); // 用户名字
        bundle.putLong("convId", convId); // 会话id
        bundle.putLong("msgId", msgId); // 消息id
        bundle.putString("houseInfo", houseCard); // 消息内容
        bundle.putString("fromUcid", fromUcid); // 用户ucid，埋点用
        bundle.putString("agentUcid", agentUcid); // 经纪人ucid，埋点用

        return bundle;
    }

    /**
     * Copies every extra into fields as a side effect. It accepts only when both ids differ from
     * the -1 default and houseInfo is present, so a null bundle, a missing id, or an id truly
     * equal to -1 causes a reject.
     */
    private boolean checkExtraExist(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        mAvatar = bundle.getString("avatar"); // 用户头像
        mDisplayName = bundle.getString("displayName"); // 用户名字
        mHouseInfo = bundle.getString("houseInfo"); // 消息内容
        mConvId = bundle.getLong("convId", -1); // 会话id
        mMsgId = bundle.getLong("msgId", -1); // 消息id
        mFromUcid = bundle.getString("fromUcid"); // 用户ucid，埋点用
        mAgentUcid = bundle.getString("agentUcid"); // 经纪人ucid，埋点用

        return mConvId != -1 && mMsgId != -1 && mHouseInfo != null;
    }

    @Override
    public int initThemeResId() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent theme and transparent background are set before super.onCreate so the
        // window is created with them. Zero window animations make the alert appear without a
        // transition.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_activity_msg_screen_prompt);

        // The extras must be read before initView, which uses the fields they fill. On invalid
        // extras the screen closes at once and onDestroy still runs, which is why it null-checks
        // the vibrator and receiver set below.
        if (!checkExtraExist(getIntent().getExtras())) {
            finish();
            return;
        }

        initView();
        setVrScreenPrompt(true);
        registerNoticeListener();
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mVibrator.vibrate(patter, 0);
        sIsShowing = true;

        mReceiver = new FinishReceiver();
        registerFinishReceiver();

        IMHelper.playVrDaiKanSound(MsgScreenPromptActivity.this, true);
    }

    /**
     * The prompt closes only by timeout, by a response, or by a notice or broadcast.
     */
    @Override
    public void onBackPressed() {
        // 返回键不关闭弹窗
    }

    /**
     * mReceiver must already be created when this registers it for the finish action.
     */
    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_MsgScreenPromptActivity_finish_action");
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Each notice's JSON is parsed into a VRNoticeBean. Unparsable input and notices for another
     * conversation are ignored; action 2 for this conversation closes the prompt.
     */
    private void registerNoticeListener() {
        MainRouterUtil.callWithCallBack(MainRouterUtil.IM.URL_NOTICE_REGIST, new IRouterCallback() {
            @Override
            public void callback(String json) {
                VrLog.log("registerNoticeListener: " + json);
                VRNoticeBean vrNoticeBean = JsonTools.fromJson(json, VRNoticeBean.class);
                VrLog.log("registerNoticeListener vrNoticeBean: " + vrNoticeBean);
                if (vrNoticeBean == null) {
                    return;
                }
                if (vrNoticeBean.conv_id != mConvId) {
                    return;
                }
                if (vrNoticeBean.action == 2) {
                    finish();
                }
            }
        });
    }

    /**
     * Publishes through the router, under the key data, whether this prompt is on screen. It is
     * called with true in onCreate and false in onDestroy.
     */
    private void setVrScreenPrompt(boolean isShow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("data", isShow);
        MainRouterUtil.call(MainRouterUtil.IM.URL_SET_VR_SCREEN_PROMPT, bundle);
    }

    @Override
    public void onDestroy() {
        IMHelper.stopVrDaiKanSound();
        sIsShowing = false;
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        mCountDownTimer.cancel();
        unregisterIMPushListener();
        setVrScreenPrompt(false);
        unregisterNoticeListener();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private void unregisterNoticeListener() {
        MainRouterUtil.call(MainRouterUtil.IM.URL_NOTICE_UN_REGIST);
    }

    private void unregisterIMPushListener() {
        MainRouterUtil.call(MainRouterUtil.IM.URL_PUSH_UN_REGIST);
    }

    /**
     * Binds the views, fills the card, starts the countdown, then reports event 26059. If the
     * house info does not parse, the report is skipped, but the timer and the button stay active.
     */
    private void initView() {
        mAvatarIv = findView(R.id.iv_avatar);
        mUserNameTv = findView(R.id.tv_user_name);
        mTitleTv = findView(R.id.tv_title);
        mCountdownTv = findView(R.id.tv_countdown);
        mChatMsgCardContainer = findView(R.id.chat_msg_card_container);
        mResponseImmediatelyBtn = findView(R.id.ll_response_immediately);
        mPromptTv = findView(R.id.tv_prompt);

        if (!TextUtils.isEmpty(mAvatar)) {
            ConvUiHelper.loadAvatar(this, mAvatar,
                    mAvatarIv, R.dimen.cl_chatui_dimen_50dp, R.dimen.cl_chatui_dimen_50dp, false
            );
        }

        if (!TextUtils.isEmpty(mDisplayName)) {
            mUserNameTv.setText(mDisplayName);
        }

        initMsgCardView();

        mResponseImmediatelyBtn.setOnClickListener(this);
        mCountDownTimer.start();

        SecondHandHouseCardBean secondHandHouseCardBean = JsonTools.fromJson(mHouseInfo, SecondHandHouseCardBean.class);
        if (secondHandHouseCardBean == null) {
            return;
        }

        mIsGrabOrder = secondHandHouseCardBean.isGrabOrder();
        // Only grab orders carry an invitation id. For other orders mInvitationId stays an empty
        // string, which FinishReceiver compares against.
        if (mIsGrabOrder) {
            mInvitationId = secondHandHouseCardBean.invitation.id;
        }
        // 弹窗显示上屏
        IMHelper.uploadMessage("26059",
                mFromUcid, mAgentUcid, secondHandHouseCardBean.houseCode, 0, -1, mInvitationId, secondHandHouseCardBean.port);
    }

    private void initMsgCardView() {
        mTitleTv.setText(R.string.cl_chatui_request_online_daikan);
        initSecondHandCardView();
    }

    //设置二手房信息
    private void initSecondHandCardView() {
        // Parses the house JSON again and fills the card views with a long default image. Nothing
        // is shown if parsing fails.
        SecondHandHouseCardBean secondHandHouseCardBean = JsonTools.fromJson(mHouseInfo, SecondHandHouseCardBean.class);
        if (secondHandHouseCardBean == null) {
            return;
        }
        SecondHandHouseMsgHelper.ViewHolder vh = new SecondHandHouseMsgHelper.ViewHolder(MsgScreenPromptActivity.this);
        SecondHandHouseMsgHelper.setupHouseCardView(MsgScreenPromptActivity.this, vh, secondHandHouseCardBean,
                null, null, getHouseDefaultImageLong());
    }

    private int getHouseDefaultImageLong() {
        return R.drawable.cl_chatui_card_default_image_long;
    }

    /**
     * Only delegates to super, without calling setIntent or reading the extras again, so a new
     * intent does not change what is shown.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_response_immediately) {
            immediately();
        }
    }

    /**
     * Reports event 26060 with the seconds left, for example 37 when the screen shows 00:37, then
     * branches on the card type. For a grab order the busy flag stays set until the asynchronous
     * result arrives: failure shows a too-late toast and closes, and success opens VR and closes.
     * Unlike mInvitationId, the invitation id here is null for cards that are not grab orders.
     */
    private void immediately() {
        if (mIsInBusy) {
            Toast.makeText(InitSdk.mApplicationContext, getString(R.string.cl_graborder_wait_please), Toast.LENGTH_SHORT).show();
            return;
        }
        SecondHandHouseCardBean secondHandHouseCardBean = JsonTools.fromJson(mHouseInfo, SecondHandHouseCardBean.class);
        if (secondHandHouseCardBean == null) {
            return;
        }
        String invitationId = null;
        if (secondHandHouseCardBean.isGrabOrder()) {
            invitationId = secondHandHouseCardBean.invitation.id;
        }
        IMHelper.uploadMessage("26060",
                mFromUcid, mAgentUcid, secondHandHouseCardBean.houseCode, 0, (int) mCountDownNum, invitationId, secondHandHouseCardBean.port);
        
        if(secondHandHouseCardBean.isGrabOrder()) {
            mIsInBusy = true;
            // 抢单
            IMHelper.grabOrder(secondHandHouseCardBean, new IMHelper.Callback() {
                @Override
                public void onResult(boolean success, int code) {
                    if (!success) {
                        Toast.makeText(InitSdk.mApplicationContext, getString(R.string.cl_graborder_too_late), Toast.LENGTH_LONG).show();
                        // 抢单失败时
                        finish();
                    } else {
                        // 抢单成功
                        IMHelper.goToVr(secondHandHouseCardBean);
                        finish();
                    }
                    mIsInBusy = false;
                }
            });
        } else {
            mIsInBusy = true;
            // 立即响应
            enterChatDetail(secondHandHouseCardBean);
        }
    }

    /**
     * Opens the chat detail for the conversation id from the extras, then closes the prompt and
     * clears the busy flag.
     */
    private void enterChatDetail(SecondHandHouseCardBean bean) {
        IMHelper.goToChatDetail(this, mConvId, bean);
        finish();
        mIsInBusy = false;
    }

    /**
     * Closes the prompt when the finish broadcast names this screen's invitation. TextUtils.equals
     * treats null and empty as different. For a prompt that is not a grab order, mInvitationId is
     * empty, so a broadcast with no extra does not match, while one with an empty extra does.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VrLog.log("FinishReceiver: onReceive: " + intent.getAction());

            if ("receiver_MsgScreenPromptActivity_finish_action".equals(intent.getAction())) {
                String invitationId = intent.getStringExtra("extra");
                if (TextUtils.equals(mInvitationId, invitationId)) {
                    VrLog.log("FinishReceiver: close MsgScreenPromptActivity");

                    Toast.makeText(InitSdk.mApplicationContext, getString(R.string.cl_graborder_too_late), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    VrLog.log("FinishReceiver: not about me");
                }
            }
        }
    }

}
