/*
 * Decides whether an incoming house card, delivered either as an IM message through a router
 * callback or as a push notification, should raise the full-screen MsgScreenPromptActivity, and
 * logs a dig event for every outcome. Both delivery paths parse a SecondHandHouseCardBean, handle
 * cancelled invitations, and run the same gate checks: prompt already showing, blocked business
 * type or busy call, conversation already open, and expiry. They then ask the server whether the
 * inviter is still live before showing the prompt. A push click navigates instead: grab orders go
 * to the main screen and then the VR page, and other cards go to the chat screen, which redirects
 * to VR only when the live check succeeds in time. All state is static; mHandler, created by init,
 * runs the work on its looper, and two flags keep a click and a message-driven query from
 * overlapping.
 */
package com.cydetec.common.vr.init;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.common.vr.R;
import com.cydetec.common.vr.activity.MsgScreenPromptActivity;
import com.cydetec.common.vr.bean.BaseResponse;
import com.cydetec.common.vr.bean.ConvBean;
import com.cydetec.common.vr.bean.IMPushBean;
import com.cydetec.common.vr.bean.IMPushInfo;
import com.cydetec.common.vr.bean.Msg;
import com.cydetec.common.vr.bean.MsgAttrBean;
import com.cydetec.common.vr.bean.SecondHandHouseCardBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.common.vr.bean.VRGrabOrderInfo;
import com.cydetec.common.vr.bean.VRGrabOrderOnlineInfo;
import com.cydetec.common.vr.bean.VROnlineInfo;
import com.cydetec.common.vr.log.VrDigLogUpload;
import com.cydetec.common.vr.log.VrLog;
import com.cydetec.common.vr.net.NetManager;
import com.cydetec.common.vr.net.api.VRApi;
import com.cydetec.common.vr.util.BroadCastUtil;
import com.cydetec.common.vr.util.ConvUiHelper;
import com.cydetec.common.vr.util.JsonTools;
import com.cydetec.common.vr.util.MainRouterUtil;
import com.cydetec.common.vr.util.SoundManager;
import com.cydetec.common.vr.util.StaticDataHelper;
import com.cydetec.common.vr.util.Tools;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.annotation.Param;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * All members are static, and init must run before any push or IM message arrives, because every
 * dispatch path posts to or schedules on mHandler.
 */
public class IMHelper {
    /**
     * Business type read by both gate paths: a value of 0 makes every card report error code 3
     * instead of prompting, and any other value lets the checks continue. It is public and
     * mutable, so it can be changed at any time.
     */
    public static int              mVrBusinessType          = 1;
    /**
     * Created by init on the calling thread's looper. All push and IM handling is posted here,
     * along with the click timeout fallback and the 3000 ms flag reset. The no-argument Handler
     * constructor requires that thread to have a Looper.
     */
    private static Handler         mHandler;
    /**
     * Set while a push click is being handled and cleared 3000 ms after the click's navigation by
     * delaySetPushClickFalse. While it is true, new IM messages and arrived pushes are dropped
     * rather than queued.
     */
    private static boolean         gIsHandleVRDaikanPushClick;
    /**
     * True while the live-status query of an IM message is pending; the query's callback clears
     * it. A click on a push is ignored while it is true.
     */
    private static boolean         gIsProcessVRDaiKanNotice;
    /**
     * Optional fallback, queried through getResultFromImDependency when the router returns null
     * for the busy-call or current-conversation URL.
     */
    private static IDaiKanDependency mIDaiKanDependency;
    /**
     * Kept so that registerIMPushListener registers with the router only once, even if init runs
     * more than once.
     */
    private static IRouterCallback mIRouterCallBack;

    /**
     * Calling this again replaces mHandler but does not register the listener a second time.
     */
    public static void init() {
        mHandler = new Handler();
        Tools.logCostTime("new Handler");
        registerIMPushListener();
        Tools.logCostTime("registerIMPushListener");
    }

    private static void log(String log) {
        VrLog.log(log);
    }

    /**
     * Installs the fallback that is consulted only when a router call returns null.
     */
    public static void setIDaiKanDependency(IDaiKanDependency dependency) {
        mIDaiKanDependency = dependency;
    }

    /**
     * Builds the shared parameter map for the VR dig log. Optional numbers are included by sign:
     * type and source only when above 0, time and errCode only when 0 or more, so callers pass -1
     * to omit them. For example, type 2, time -1, errCode 3 and source 1 give type=2, error_no=3,
     * source=1 and no time key. A source of 0 or -1 drops the source key.
     */
    private static Map<String, String> prepareUploadMessage(String fromUcid, String toUcid,
                                                            String houseCode, int type, int time,
                                                            String invitationId,
                                                            String port, int errCode, int source) {
        Map<String, String> params = new HashMap<>();
        params.put("ucid", fromUcid);
        params.put("agent_ucid", toUcid);
        params.put("housedel_id", houseCode);

        if (type > 0) {
            params.put("type", "" + type);
        }
        if (time >= 0) {
            params.put("time", "" + time);
        }
        params.put("biz_belong", "ershou");

        // bu_unit is A+ only when static data exists and its scheme equals the literal compared
        // below. Missing static data, or any other scheme, gives link.
        StaticDataHelper.StaticData staticData = InitSdk.getStaticData();
        if (staticData == null) {
            params.put("bu_unit", "link");
        } else {
            params.put("bu_unit", TextUtils.equals(InitSdk.getStaticData().getScheme(),
                    "lianjiaalliance") ? "A+" : "link");
        }
        params.put("platform", "app");
        // invitation_id is set only for a non-empty id, which in this file means a grab-order
        // card. port is always put, even when it is null.
        if (!TextUtils.isEmpty(invitationId)) {
            params.put("invitation_id", invitationId);
        }
        params.put("port", port);
        if (errCode >= 0) {
            params.put("error_no", "" + errCode);
        }
        if (source > 0) {
            params.put("source", "" + source);
        }

        return params;
    }

    /**
     * Event-style upload with source fixed at 1 and no error_no. The phone argument is passed
     * unchanged as the first argument of writeToUpload.
     */
    public static void uploadMessage(String phone, String fromUcid, String toUcid,
                                     String houseCode,
                                     int type, int time,
                                     String invitationId,
                                     String port) {
        Map<String, String> params = prepareUploadMessage(fromUcid, toUcid, houseCode, type, time, invitationId, port, -1, 1);
        VrDigLogUpload.getInstance().writeToUpload(phone, params);
    }

    /**
     * Same as the overload above but with a source chosen by the caller; the cancel paths pass the
     * invitation's cancelType here.
     */
    public static void uploadMessage(String phone, String fromUcid, String toUcid,
                                     String houseCode,
                                     int type, int time,
                                     String invitationId,
                                     String port, int source) {
        Map<String, String> params = prepareUploadMessage(fromUcid, toUcid, houseCode, type, time, invitationId, port, -1, source);
        VrDigLogUpload.getInstance().writeToUpload(phone, params);
    }

    /**
     * Builds a separate parameter set for web view and bridge events. The ucid, errmsg, bridgeurl
     * and url keys are always present, with null or empty values stored as an empty string. roomId
     * is added only when non-empty, errno is always 0, and timestamp is the current wall-clock
     * time in milliseconds.
     */
    public static void uploadMessage(String phone, String ucid, String roomId, String action, String error, String bridgeUrl, String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(ucid)) {
            params.put("ucid", "");
        } else {
            params.put("ucid", ucid);
        }
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomId", roomId);
        }
        params.put("action", action);
        params.put("timestamp", "" + System.currentTimeMillis());
        params.put("errno", "0");
        if (TextUtils.isEmpty(error)) {
            params.put("errmsg", "");
        } else {
            params.put("errmsg", error);
        }

        if (TextUtils.isEmpty(bridgeUrl)) {
            params.put("bridgeurl", "");
        } else {
            params.put("bridgeurl", bridgeUrl);
        }
        if (TextUtils.isEmpty(url)) {
            params.put("url", "");
        } else {
            params.put("url", url);
        }

        VrDigLogUpload.getInstance().writeToUpload(phone, params);
    }


    /**
     * When ucid is empty, falls back to the logged-in user's id from static data. If static data
     * or its user info is missing, ucid stays as given and is stored as an empty string. Any
     * exception while building or uploading is printed and swallowed, so a logging failure does
     * not reach the caller.
     */
    public static void uploadVrDaiKanDig(String roomId, String action, String ucid, String errmsg, String bridgeUrl, String url) {
        try {
            if (TextUtils.isEmpty(ucid)) {
                StaticDataHelper.StaticData staticData = InitSdk.getStaticData();
                if (staticData != null) {
                    StaticDataHelper.StaticData.UserInfo userInfo = staticData.getUserInfo();
                    if (userInfo != null) {
                        ucid = userInfo.getUserId();
                    }
                }
            }
            uploadMessage("28935", ucid, roomId, action, errmsg, bridgeUrl, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like uploadVrDaiKanDig, but always takes ucid from static data and passes an empty room id,
     * which uploadMessage then leaves out of the map.
     */
    public static void uploadJsBridgeDig(String action, String errmsg, String bridgeUrl, String url) {
        try {
            String ucid = "";
            StaticDataHelper.StaticData staticData = InitSdk.getStaticData();
            if (staticData != null) {
                StaticDataHelper.StaticData.UserInfo userInfo = staticData.getUserInfo();
                if (userInfo != null) {
                    ucid = userInfo.getUserId();
                }
            }
            uploadMessage("28936", ucid, "", action, errmsg, bridgeUrl, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports why a prompt was not shown; time is forced to -1 so it is never logged, and errCode
     * becomes error_no. Codes used in this file: 0 card unparsable, 1 prompt already showing, 2
     * conversation already open, 3 blocked or busy, 9 stale message, 10 expired card, 11 missing
     * push data, 12 non-numeric sender, 100 plus cancelType for cancellations, and the query codes
     * 8, 81, 82 and 83.
     */
    public static void uploadNoShowMessage(String fromUcid, String toUcid,
                                           String houseCode,
                                           int type,
                                           String invitationId,
                                           String port, int errCode, int source) {
        Map<String, String> params = prepareUploadMessage(fromUcid, toUcid, houseCode, type, -1, invitationId, port, errCode, source);
        VrDigLogUpload.getInstance().writeToUpload("27305", params);
    }

    /**
     * Registers onIMPushListenerCallBack with the IM router; the null check on mIRouterCallBack
     * makes later calls do nothing.
     */
    private static void registerIMPushListener() {
        if (mIRouterCallBack == null) {
            mIRouterCallBack = new IRouterCallback() {
                @Override
                public void callback(String json) {
                    onIMPushListenerCallBack(json);
                }
            };
            MainRouterUtil.callWithCallBack(MainRouterUtil.IM.URL_PUSH_REGIST, mIRouterCallBack);
        }
    }

    /**
     * Entry point for every IM message the router delivers as JSON. Only message types 2 and 310
     * can lead to a prompt. The work is posted to mHandler rather than run inline, and it is
     * dropped entirely while a push click is being handled.
     */
    public static void onIMPushListenerCallBack(String data) {
        IMPushBean pushBean = JsonTools.fromJson(data, IMPushBean.class);
        final ConvBean convBean = pushBean.convBean;
        final Msg msg = pushBean.msg;
        if (convBean != null && msg != null) {
            playNewMsgSound(convBean, msg);

            int msgType = msg.getMsgType();
            if (msgType == 2 || msgType == 310) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        handleSecondHandHouseOnlineDiakanMsg(convBean, msg);
                    }
                };

                if (!gIsHandleVRDaikanPushClick) {
                    // Synchronizing on mHandler means this post and the identical post in
                    // onHandleVRDaiKanPushArrived never run at the same time. The handling itself
                    // runs later on the handler's looper.
                    synchronized (mHandler) {
                        mHandler.post(runnable);
                    }
                }
            }
        }
    }

    /**
     * Gate for IM-delivered cards; each check reports its own code and returns. In order:
     * unparsable card (0), cancellation (100 plus cancelType), prompt already showing (1), blocked
     * type or busy call (3), same conversation open for a non-grab card (2), stale message (9) and
     * expired card (10). Only a card that passes every check starts the live query, whose callback
     * shows the prompt.
     */
    private static void handleSecondHandHouseOnlineDiakanMsg(ConvBean convBean, Msg msg) {
        log("handleSecondHandHouseOnlineDiakanMsg");
        boolean isXiaoWeiMsg = msg.getMsgType() == 310;
        SecondHandHouseCardBean secondHandHouseCardBean;
        // Type 310 carries the card inside the JSON message attributes at
        // biz_src.app_data.houseInfo, and any missing level leaves the card null. Other types
        // carry the card JSON directly as the message content.
        if (isXiaoWeiMsg) {
            secondHandHouseCardBean = null;
            if (msg.getMsgAttr() != null) {
                String attr = msg.getMsgAttr();
                log("handleSecondHandHouseOnlineDiakanMsg: msg.getMsgAttr(): " + msg.getMsgAttr());
                MsgAttrBean msgAttrBean = JsonTools.fromJson(attr, MsgAttrBean.class);
                if (msgAttrBean != null) {
                    MsgAttrBean.BizSrcBean biz_src = msgAttrBean.getBiz_src();
                    if (biz_src != null) {
                        MsgAttrBean.BizSrcBean.AppDataBean app_data = biz_src.getApp_data();
                        if (app_data != null) {
                            secondHandHouseCardBean = app_data.getHouseInfo();
                        }
                    }
                }
            }
        } else {
            String msgContent = msg.getMsgContent();
            secondHandHouseCardBean = JsonTools.fromJson(msgContent, SecondHandHouseCardBean.class);
        }
        // No card: reports code 0 with type 2 and source 0, and prepareUploadMessage omits that
        // source; house code and port are empty.
        if (secondHandHouseCardBean == null) {
            ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
            uploadNoShowMessage(peerInfo != null ? peerInfo.ucid : "", InitSdk.getMyInfo().getUserId(), "", 2, "", "", 0, 0);
            return;
        }
        log("handleSecondHandHouseOnlineDiakanMsg: secondHandHouseCardBean: " + secondHandHouseCardBean);

        String headPic = null;
        String displayName = null;
        String pickerUcid = "";
        boolean isGrabOrderMsg = secondHandHouseCardBean.isGrabOrder();
        // For type 310, the inviter id and name come from the card itself and no avatar is set.
        // Otherwise they come from the conversation's peer, and they stay empty or null if the
        // peer is unknown.
        if (isXiaoWeiMsg) {
            pickerUcid = secondHandHouseCardBean.from_user_id;
            displayName = secondHandHouseCardBean.from_user_name;
        } else {
            ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
            if (peerInfo != null) {
                headPic = peerInfo.avatar;
                pickerUcid = peerInfo.ucid;
                displayName = ConvUiHelper.getPeerDisplayName(peerInfo);
            }
        }

        // invitation is read only for grab-order cards, so a non-grab card never needs it.
        String invitationId = isGrabOrderMsg ? secondHandHouseCardBean.invitation.id : null;
        // Cancelled grab order: a prompt already showing is closed through a broadcast keyed by
        // the invitation id. The event is then logged with cancelType as its source, and the
        // no-show with error code 100 plus cancelType; for example, cancelType 2 gives error_no
        // 102 and source 2.
        if (isGrabOrderMsg && secondHandHouseCardBean.invitation.isCancel()) {
            if (MsgScreenPromptActivity.sIsShowing) {
                BroadCastUtil.sendFinishActivityBroadcast(InitSdk.mApplicationContext, "receiver_MsgScreenPromptActivity_finish_action", secondHandHouseCardBean.invitation.id);
            }
            int cancelType = secondHandHouseCardBean.invitation.getCancelType();
            uploadMessage("26067", pickerUcid,
                    InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 2, -1, invitationId, secondHandHouseCardBean.port, cancelType);

            uploadNoShowMessage(pickerUcid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 2, invitationId, secondHandHouseCardBean.port, 100 + cancelType, cancelType);
            return;
        }
        // Every card that is not cancelled logs the arrival event first, whatever the gates below
        // decide.
        uploadMessage("26067", pickerUcid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 2, -1, invitationId, secondHandHouseCardBean.port);
        // A prompt already on screen takes precedence; the new card is reported with code 1 and is
        // not queued for later.
        if (MsgScreenPromptActivity.sIsShowing) {
            uploadNoShowMessage(pickerUcid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 2, invitationId, secondHandHouseCardBean.port, 1, 1);
            return;
        }

        // Busy state comes from the router, or from the dependency when the router returns null.
        // If both give null, or the result is not a Boolean, the cast or unboxing throws inside
        // the try and leaves isBusyState false, so this check then passes.
        boolean isBusyState = false;
        try {
            Object isBusyObj = MainRouterUtil.call(MainRouterUtil.IM.URL_IS_BUSY_CALL);
            if (isBusyObj != null) {
                isBusyState = (Boolean) isBusyObj;
            } else {
                isBusyState = (Boolean) getResultFromImDependency(MainRouterUtil.IM.URL_IS_BUSY_CALL);
            }
        } catch (Exception e) {
            log("isBusyCallState: " + e.getLocalizedMessage());
        }
        boolean isBlockedBusinessType = mVrBusinessType == 0;
        if (isBlockedBusinessType || isBusyState) {

            uploadNoShowMessage(pickerUcid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 2, invitationId, secondHandHouseCardBean.port, 3, 1);
            return;
        }

        // Current conversation id, again from the router first and then the dependency; if both
        // give null, the same-conversation check is skipped. Grab-order cards still prompt when
        // their conversation is open.
        Long currentConvId = (Long) MainRouterUtil.call(MainRouterUtil.IM.URL_CURRENT_CONVID);
        if (currentConvId == null) {
            currentConvId = (Long) getResultFromImDependency(MainRouterUtil.IM.URL_CURRENT_CONVID);
        }
        if (currentConvId != null && msg.getConvId() == currentConvId && !isGrabOrderMsg) {
            uploadNoShowMessage(pickerUcid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 2, invitationId, secondHandHouseCardBean.port, 2, 1);
            return;
        }

        // A card with neither validTime nor timeoutTime gets a one-minute window measured from the
        // message's send time. For example, a message sent 20 s ago gets validTime now + 60000 and
        // a 60000 ms query timeout, while one sent 70 s ago is reported with code 9.
        long currentTimeMillis = System.currentTimeMillis();
        if (secondHandHouseCardBean.validTime == 0 && secondHandHouseCardBean.timeoutTime == 0) {
            if ((currentTimeMillis - msg.getSendTime()) > 60 * 1000) {
                uploadNoShowMessage(pickerUcid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 2, invitationId, secondHandHouseCardBean.port, 9, 1);
                return;
            } else {
                secondHandHouseCardBean.validTime = currentTimeMillis + 60 * 1000;
                secondHandHouseCardBean.timeoutTime = 60 * 1000;
            }
        }
        // validTime is an absolute wall-clock deadline in milliseconds; at or after it, the card
        // is reported with code 10.
        if (currentTimeMillis < secondHandHouseCardBean.validTime) {
            // Raised before the asynchronous query starts, so it covers the whole network round
            // trip until the callback below clears it.
            gIsProcessVRDaiKanNotice = true;
            final String houseCode = secondHandHouseCardBean.houseCode;
            final boolean finalIsXiaoWeiMsg = isXiaoWeiMsg;
            final String finalHeadPic = headPic;
            final String finalDisplayName = displayName;
            final SecondHandHouseCardBean finalSecondHandHouseCardBean = secondHandHouseCardBean;
            final String finalPickerUcid = pickerUcid;
            // Runs on the main thread when the query answers. On success, type 310 passes the card
            // re-serialised to JSON as the prompt's content, because its message content is not
            // the card; other types pass the original message content. On failure, the query's
            // error code is reported with source 1.
            Callback callback = new Callback() {
                @Override
                public void onResult(boolean success, int errCode) {
                    if (success) {
                        log("handleSecondHandHouseOnlineDiakanMsg success");
                        if (finalIsXiaoWeiMsg) {
                            startScreePromptActivity(finalHeadPic, finalDisplayName, convBean.convId, msg.getMsgId(), JsonTools.toJson(finalSecondHandHouseCardBean), InitSdk.mApplicationContext, finalPickerUcid, houseCode);
                        } else {
                            startScreePromptActivity(finalHeadPic, finalDisplayName, convBean.convId, msg.getMsgId(), msg.getMsgContent(), InitSdk.mApplicationContext, finalPickerUcid, houseCode);
                        }
                        gIsProcessVRDaiKanNotice = false;
                    } else {
                        gIsProcessVRDaiKanNotice = false;
                        uploadNoShowMessage(finalPickerUcid, InitSdk.getMyInfo().getUserId(), finalSecondHandHouseCardBean.houseCode, 2, invitationId, finalSecondHandHouseCardBean.port, errCode, 1);
                    }
                }
            };
            // Grab orders check the room, using room_id together with the inviter; other cards
            // check only the inviter's live status. Both use the card's timeoutTime as the longest
            // acceptable response time.
            if (isGrabOrderMsg) {
                queryGrabOrderLiveStatus(secondHandHouseCardBean.room_id, pickerUcid, secondHandHouseCardBean.timeoutTime, callback);
            } else {
                queryVRLiveStatus(pickerUcid, secondHandHouseCardBean.timeoutTime, callback);
            }
        } else {
            gIsProcessVRDaiKanNotice = false;
            uploadNoShowMessage(pickerUcid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 2, invitationId, secondHandHouseCardBean.port, 10, 1);
        }
    }

    /**
     * Returns null when no dependency has been set, which callers treat the same as a null router
     * result.
     */
    private static Object getResultFromImDependency(String url) {
        if (mIDaiKanDependency != null) {
            return mIDaiKanDependency.actionWithUrl(url);
        }
        return null;
    }

    /**
     * 验证抢单
     */
    public static void grabOrder(SecondHandHouseCardBean cardBean, final Callback callback) {
        // A non-grab card returns at once and the callback is never called. Otherwise the server
        // is asked to confirm the grab for the invitation id on an IO thread, with the result
        // delivered on the main thread. Success gives onResult(true, -1); missing or unsuccessful
        // data gives 82; a null response or non-zero errno gives 8; a thrown error gives 83.
        if (!cardBean.isGrabOrder()) return;

        String invitationId = cardBean.invitation.id;
        VRApi vrApi = NetManager.getInstance().createApi(VRApi.class);

        vrApi.makeSureGrabOrder(invitationId, "callback")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<VRGrabOrderInfo>>() {
                    @Override
                    public void call(BaseResponse<VRGrabOrderInfo> response) {
                        if (response != null && response.errno == 0) {
                            log("makeSureGrabOrder:" + JsonTools.toJson(response.data));
                            if (response.data == null) {
                                callback.onResult(false, 82);
                            } else {
                                VRGrabOrderInfo data = response.data;
                                if (data.success) {
                                    callback.onResult(data.success, -1);
                                } else {
                                    callback.onResult(data.success, 82);
                                }
                            }
                        } else {
                            callback.onResult(false, 8);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        log("makeSureGrabOrder error:" + throwable.getMessage());
                        callback.onResult(false, 83);
                    }
                });
    }

    /**
     * Builds the prompt's extras, adding the logged-in user's id, and launches the prompt from the
     * given context.
     */
    private static void startScreePromptActivity(String headPicUrl, String userName, long convId, long msgId, String msgContent, Context context, String fromUcid, String housecode) {
        Bundle bundle = MsgScreenPromptActivity.buildExtras(headPicUrl, userName, convId, msgId, msgContent, fromUcid, InitSdk.getMyInfo().getUserId());
        startActivity(context, MsgScreenPromptActivity.class, bundle);
    }

    /**
     * Launches activityClass by explicit component in the starting context's package.
     * FLAG_ACTIVITY_NEW_TASK is always added because callers pass the application context, which
     * cannot start an activity without it. Exclusion from recents is opt-in through the bundle's
     * boolean. Launch failures are printed and swallowed.
     */
    public static void startActivity(Context startingContext, Class<?> activityClass, Bundle bundle) {
        log("startActivity MsgScreenPromptActivity");
        Intent intent = new Intent();
        if (bundle.getBoolean("flag_activity_exclude_from_recents")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        try {
            intent.setComponent(new ComponentName(startingContext.getPackageName(),
                    activityClass.getName()));
            startingContext.startActivity(intent);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 查询vr是否在线
     *
     * @param strUcid
     */
    private static void queryVRLiveStatus(String strUcid, final long timeoutTime, final Callback callback) {
        log("queryVRLiveStatus");
        VRApi vrApi = NetManager.getInstance().createApi(VRApi.class);
        // The start time is taken before the request, so timeoutTime bounds the full round trip.
        // Results come on the main thread: a null response or non-zero errno gives 8, a reply
        // slower than timeoutTime gives 81, missing or empty content gives 82, a thrown error
        // gives 83, and a fast reply with content gives success with -1. For example, timeoutTime
        // 60000 and a reply with content after 1200 ms yield onResult(true, -1).
        final long start = System.currentTimeMillis();
        vrApi.queryVRLiveStatus(strUcid, "callback")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<VROnlineInfo>>() {
                    @Override
                    public void call(BaseResponse<VROnlineInfo> response) {
                        if (response != null && response.errno == 0) {
                            log("queryVRLiveStatus:" + JsonTools.toJson(response.data));
                            long end = System.currentTimeMillis();
                            // Elapsed time is checked before content, so a late reply gives 81
                            // even when it carries content.
                            if ((end - start) < timeoutTime) {
                                if (response.data != null && !TextUtils.isEmpty(response.data.content)) {
                                    callback.onResult(true, -1);
                                } else {
                                    callback.onResult(false, 82);
                                }
                            } else {
                                callback.onResult(false, 81);
                            }

                        } else {
                            callback.onResult(false, 8);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        log("queryVRLiveStatus error:" + throwable.getMessage());
                        callback.onResult(false, 83);
                    }
                });
    }

    /**
     * 查询 VR 抢单是否在线
     *
     * @param roomId
     */
    private static void queryGrabOrderLiveStatus(String roomId, String strUcid, final long timeoutTime, final Callback callback) {
        log("queryGrabOrderLiveStatus");
        VRApi vrApi = NetManager.getInstance().createApi(VRApi.class);
        // Same timing and error-code scheme as queryVRLiveStatus, but success is the server's
        // isSuccess flag for the room and inviter rather than non-empty content.
        final long start = System.currentTimeMillis();
        vrApi.queryGrabOrderLiveStatus(roomId, strUcid, "callback")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<VRGrabOrderOnlineInfo>>() {
                    @Override
                    public void call(BaseResponse<VRGrabOrderOnlineInfo> response) {
                        if (response != null && response.errno == 0) {
                            log("queryGrabOrderLiveStatus:" + JsonTools.toJson(response.data));
                            long end = System.currentTimeMillis();
                            if ((end - start) < timeoutTime) {
                                if (response.data == null) {
                                    callback.onResult(false, 82);
                                } else {
                                    VRGrabOrderOnlineInfo data = response.data;
                                    if (data.isSuccess()) {
                                        callback.onResult(data.isSuccess(), -1);
                                    } else {
                                        callback.onResult(data.isSuccess(), 82);
                                    }
                                }
                            } else {
                                callback.onResult(false, 81);
                            }

                        } else {
                            callback.onResult(false, 8);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        log("queryGrabOrderLiveStatus error:" + throwable.getMessage());
                        callback.onResult(false, 83);
                    }
                });
    }

    /**
     * The five ...Arrived entry points are identical apart from their names; each forwards the
     * router's data, avatar and displayName parameters to one handler.
     */
    public static void handleVRDaiKanPushArrivedForLink(@Param(value = "data") String data, @Param(value = "avatar") String avatar, @Param(value = "displayName") String displayName) {
        onHandleVRDaiKanPushArrived(data, avatar, displayName);
    }

    public static void handleVRDaiKanPushArrivedForAplus(@Param(value = "data") String data, @Param(value = "avatar") String avatar, @Param(value = "displayName") String displayName) {
        onHandleVRDaiKanPushArrived(data, avatar, displayName);
    }

    public static void handleVRDaiKanPushArrivedForAtom(@Param(value = "data") String data, @Param(value = "avatar") String avatar, @Param(value = "displayName") String displayName) {
        onHandleVRDaiKanPushArrived(data, avatar, displayName);
    }

    public static void handleVRDaiKanPushArrivedForDplus(@Param(value = "data") String data, @Param(value = "avatar") String avatar, @Param(value = "displayName") String displayName) {
        onHandleVRDaiKanPushArrived(data, avatar, displayName);
    }

    public static void handleVRDaiKanPushArrivedForHome(@Param(value = "data") String data, @Param(value = "avatar") String avatar, @Param(value = "displayName") String displayName) {
        onHandleVRDaiKanPushArrived(data, avatar, displayName);
    }

    /**
     * Gate for push-delivered cards, run later on mHandler and dropped while a click is being
     * handled. Unlike the IM path, it reports with type 1 and source -1, uses the push's from_ucid
     * as the inviter, and does not touch gIsProcessVRDaiKanNotice.
     */
    private static void onHandleVRDaiKanPushArrived(@Param(value = "data") final String data, @Param(value = "avatar") final String headPic, @Param(value = "displayName") final String name) {
        log("onHandleVRDaiKanPushArrived: gIsHandleVRDaikanPushClick: " + gIsHandleVRDaikanPushClick);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final IMPushInfo pushInfo = JsonTools.fromJson(data, IMPushInfo.class);

                // house_info holds the card JSON; if it cannot be parsed, the push is reported
                // with code 0 and an empty inviter.
                SecondHandHouseCardBean secondHandHouseCardBean = JsonTools.fromJson(pushInfo.house_info, SecondHandHouseCardBean.class);
                if (secondHandHouseCardBean == null) {
                    uploadNoShowMessage("", InitSdk.getMyInfo().getUserId(), "", 1, "", "", 0, -1);
                    return;
                }
                log("onHandleVRDaiKanPushArrived: secondHandHouseCardBean: " + secondHandHouseCardBean);
                String invitationId = null;
                if (secondHandHouseCardBean.isGrabOrder()) {
                    invitationId = secondHandHouseCardBean.invitation.id;
                }

                if (secondHandHouseCardBean.isGrabOrder() && secondHandHouseCardBean.invitation.isCancel()) {
                    if (MsgScreenPromptActivity.sIsShowing) {
                        BroadCastUtil.sendFinishActivityBroadcast(InitSdk.mApplicationContext, "receiver_MsgScreenPromptActivity_finish_action", secondHandHouseCardBean.invitation.id);
                    }
                    int cancelType = secondHandHouseCardBean.invitation.getCancelType();
                    // Same cancellation handling as the IM path, but logged with type 1 and the
                    // push's sender id.
                    uploadMessage("26067", pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, -1, invitationId, secondHandHouseCardBean.port, cancelType);
                    uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, invitationId, secondHandHouseCardBean.port, 100 + cancelType, cancelType);
                    return;
                }

                // The arrival event is logged before the validity checks, as in the IM path.
                uploadMessage("26067", pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, -1, invitationId, secondHandHouseCardBean.port);

                // checkPushValidity has already reported whenever it returns true, so the push
                // stops here.
                if (checkPushValidity(pushInfo, secondHandHouseCardBean, invitationId)) return;

                long currentTimeMillis = System.currentTimeMillis();
                // There is no default window here: a card whose validTime is 0 or already past is
                // reported with code 10.
                if (currentTimeMillis < secondHandHouseCardBean.validTime) {
                    try {
                        final String finalInvitationId = invitationId;
                        Callback callback = new Callback() {
                            @Override
                            public void onResult(boolean success, int errCode) {
                                if (success) {
                                    // The prompt's content is the raw house_info JSON; the name
                                    // comes from the card and the avatar from the router argument.
                                    startScreePromptActivity(headPic, secondHandHouseCardBean.from_user_name, pushInfo.conv_id, pushInfo.msg_id, pushInfo.house_info, InitSdk.mApplicationContext, pushInfo.from_ucid + "", secondHandHouseCardBean.houseCode);
                                } else {
                                    uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, finalInvitationId, secondHandHouseCardBean.port, errCode, -1);
                                }
                            }
                        };

                        if (secondHandHouseCardBean.isGrabOrder()) {
                            queryGrabOrderLiveStatus(secondHandHouseCardBean.room_id, pushInfo.from_ucid, secondHandHouseCardBean.timeoutTime, callback);
                        } else {
                            queryVRLiveStatus(pushInfo.from_ucid, secondHandHouseCardBean.timeoutTime, callback);
                        }

                    } catch (NumberFormatException e) {
                        log("NumberFormatException: " + e.getLocalizedMessage());
                    }
                } else {
                    uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, invitationId, secondHandHouseCardBean.port, 10, -1);
                }
            }
        };
        if (!gIsHandleVRDaikanPushClick) {
            synchronized (mHandler) {
                mHandler.post(runnable);
            }
        }
    }

    /**
     * Shared gate for arrived and clicked pushes; it returns true after reporting the first check
     * that fails. Order and codes: missing push or house_info (11), prompt showing (1),
     * non-numeric from_ucid on a non-grab card (12), blocked type or busy (3), same conversation
     * open on a non-grab card (2).
     */
    private static boolean checkPushValidity(IMPushInfo pushInfo, SecondHandHouseCardBean secondHandHouseCardBean, final String invitationId) {
        if (pushInfo == null || TextUtils.isEmpty(pushInfo.house_info)) {
            uploadNoShowMessage(pushInfo == null ? "" : pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, invitationId, secondHandHouseCardBean.port, 11, -1);
            return true;
        }

        if (MsgScreenPromptActivity.sIsShowing) {
            uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, invitationId, secondHandHouseCardBean.port, 1, -1);
            return true;
        }
        // For a non-grab card, from_ucid must parse as a long, so an id containing letters fails
        // with 12; grab-order cards skip this rule.
        try {
            Long.parseLong(pushInfo.from_ucid);
        } catch (NumberFormatException e) {
            if (!secondHandHouseCardBean.isGrabOrder()) {
                uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, invitationId, secondHandHouseCardBean.port, 12, -1);
                return true;
            }
        }
        boolean isBlockedBusinessType = mVrBusinessType == 0;
        boolean isBusyState = false;
        // Unlike the IM path, there is no dependency fallback for busy state: a null router result
        // keeps isBusyState false.
        try {
            Object object = MainRouterUtil.call(MainRouterUtil.IM.URL_IS_BUSY_CALL);
            if (object != null) {
                isBusyState = (Boolean) object;
            }
        } catch (Exception e) {
            log("isBusyCallState: " + e.getLocalizedMessage());
        }
        if (isBlockedBusinessType || isBusyState) {
            uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, invitationId, secondHandHouseCardBean.port, 3, -1);
            return true;
        } else {
            Long currentConvId = (Long) MainRouterUtil.call(MainRouterUtil.IM.URL_CURRENT_CONVID);
            if (currentConvId == null) {
                currentConvId = (Long) getResultFromImDependency(MainRouterUtil.IM.URL_CURRENT_CONVID);
            }
            if (currentConvId != null && pushInfo.conv_id == currentConvId && !secondHandHouseCardBean.isGrabOrder()) {
                uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, invitationId, secondHandHouseCardBean.port, 2, -1);
                return true;
            }
        }
        return false;
    }

    /**
     * The five ...Clicked entry points are identical apart from their names; each forwards the
     * router's data parameter to one handler.
     */
    public static void handleVRDaikanPushClickedForLink(@Param(value = "data") String data) {
        onHandleVRDaiKanPushClicked(data);
    }

    public static void handleVRDaikanPushClickedForAplus(@Param(value = "data") String data) {
        onHandleVRDaiKanPushClicked(data);
    }

    public static void handleVRDaikanPushClickedForAtom(@Param(value = "data") String data) {
        onHandleVRDaiKanPushClicked(data);
    }

    public static void handleVRDaikanPushClickedForDplus(@Param(value = "data") String data) {
        onHandleVRDaiKanPushClicked(data);
    }

    public static void handleVRDaikanPushClickedForHome(@Param(value = "data") String data) {
        onHandleVRDaiKanPushClicked(data);
    }

    /**
     * Handles a tap on a push notification directly, not through mHandler. Cancelled grab orders
     * go to the main screen. Valid grab orders are confirmed with grabOrder and then open the VR
     * page or show a too-late toast. Other valid cards race the live query against a timeout and
     * open the chat, redirecting to VR only on a timely success. Expired cards open the chat
     * without a redirect.
     */
    private static void onHandleVRDaiKanPushClicked(@Param(value = "data") String data) {
        log("onHandleVRDaiKanPushClicked: gIsHandleVRDaikanPushClick: " + gIsHandleVRDaikanPushClick);
        final IMPushInfo pushInfo = JsonTools.fromJson(data, IMPushInfo.class);

        SecondHandHouseCardBean secondHandHouseCardBean = JsonTools.fromJson(pushInfo.house_info, SecondHandHouseCardBean.class);
        if (secondHandHouseCardBean == null) {
            // Unparsable card: reported with code 0 but, unlike the arrived path, keeps the sender
            // id.
            uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), "", 1, "", "", 0, -1);
            return;
        }
        log("onHandleVRDaiKanPushClicked: secondHandHouseCardBean: " + secondHandHouseCardBean);
        String invitationId = null;
        if (secondHandHouseCardBean.isGrabOrder()) {
            invitationId = secondHandHouseCardBean.invitation.id;
        }
        if (secondHandHouseCardBean.isGrabOrder() && secondHandHouseCardBean.invitation.isCancel()) {
            goToMain();
            int cancelType = secondHandHouseCardBean.invitation.getCancelType();
            // Click events are logged under a separate event id from the arrival event used by the
            // other two paths.
            uploadMessage("26058", pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, -1, invitationId, secondHandHouseCardBean.port, cancelType);
            uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, invitationId, secondHandHouseCardBean.port, 100 + cancelType, cancelType);
            return;
        }
        uploadMessage("26058", "" + pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, -1, invitationId, secondHandHouseCardBean.port);

        if (checkPushValidity(pushInfo, secondHandHouseCardBean, invitationId)) return;

        // While an IM-triggered live query is pending, the click is dropped after logging, and
        // gIsHandleVRDaikanPushClick is not set.
        if (gIsProcessVRDaiKanNotice) return;

        // From here on, arrivals and IM messages are ignored until delaySetPushClickFalse fires
        // 3000 ms after navigation.
        gIsHandleVRDaikanPushClick = true;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis < secondHandHouseCardBean.validTime) {
            if (secondHandHouseCardBean.isGrabOrder()) {
                // goToMain runs for every result, so the tap always leaves the notification; the
                // VR page is opened only when the grab is confirmed.
                grabOrder(secondHandHouseCardBean, new Callback() {
                    @Override
                    public void onResult(boolean success, int errCode) {
                        goToMain();
                        if (!success) {
                            Toast.makeText(InitSdk.mApplicationContext, InitSdk.mApplicationContext.getString(R.string.cl_graborder_too_late), Toast.LENGTH_LONG).show();
                        } else {
                            goToVr(secondHandHouseCardBean);
                        }
                        delaySetPushClickFalse();
                    }
                });
            } else {
                final String finalInvitationId = invitationId;
                // Single-element array shared by the query callback and the timeout runnable;
                // whichever runs first navigates. A query result that arrives after that only
                // reports its failure code.
                final boolean[] handled = {false};
                Callback liveCallback = new Callback() {
                    @Override
                    public void onResult(boolean success, int errCode) {
                        if (handled[0]) {
                            if (!success) {
                                uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, finalInvitationId, secondHandHouseCardBean.port, errCode, -1);
                            }
                            return;
                        }
                        handled[0] = true;
                        // Removes the pending timeout fallback. Because it passes null, it also
                        // removes any other runnable or message still queued on mHandler,
                        // including posted push handling and pending flag resets.
                        mHandler.removeCallbacksAndMessages(null);
                        goToChatDetail(pushInfo, success);
                        delaySetPushClickFalse();
                        if (!success) {
                            uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, finalInvitationId, secondHandHouseCardBean.port, errCode, -1);
                        }
                    }
                };
                if (secondHandHouseCardBean.isGrabOrder()) {
                    queryGrabOrderLiveStatus(secondHandHouseCardBean.room_id, pushInfo.from_ucid, secondHandHouseCardBean.timeoutTime, liveCallback);
                } else {
                    queryVRLiveStatus(pushInfo.from_ucid, secondHandHouseCardBean.timeoutTime, liveCallback);
                }
                // fall back to the chat page if no answer arrives within the timeout
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Timeout fallback: if the live query has not answered within timeoutTime,
                        // the chat opens without a redirect. For example, with timeoutTime 60000
                        // and no reply after 60 s, the plain chat opens, and a reply arriving
                        // later gets 81 and is only reported.
                        if (handled[0]) return;
                        handled[0] = true;
                        goToChatDetail(pushInfo, false);
                        delaySetPushClickFalse();
                    }
                }, secondHandHouseCardBean.timeoutTime);
            }
        } else {
            // Expired card: opens the chat without a redirect, schedules the flag reset, and
            // reports code 10.
            goToChatDetail(pushInfo, false);
            delaySetPushClickFalse();
            uploadNoShowMessage(pushInfo.from_ucid, InitSdk.getMyInfo().getUserId(), secondHandHouseCardBean.houseCode, 1, invitationId, secondHandHouseCardBean.port, 10, -1);
        }
    }

    /**
     * Starts the main screen through the router, using the application context.
     */
    private static void goToMain() {
        MainRouterUtil.start(InitSdk.mApplicationContext, MainRouterUtil.URL_MAIN_ACTIVITY);
        log("MainRouterUtil.start: " + MainRouterUtil.URL_MAIN_ACTIVITY + " with context: " + InitSdk.mApplicationContext);
    }

    /**
     * Clears the click flag only after 3000 ms, so the guard against new arrivals stays up for 3 s
     * after navigation.
     */
    private static void delaySetPushClickFalse() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gIsHandleVRDaikanPushClick = false;
            }
        }, 3000);
    }


    private static String urlWithScheme(String url) {
        Uri uri = Uri.parse("lianjialink://vr/common/webview");
        switch (InitSdk.getStaticData().getScheme()) {
            case "lianjiaalliance":
                uri = Uri.parse("lianjiaalliance://vr/common/webview");
                break;
            case "lianjialink":
                uri = Uri.parse("lianjialink://vr/common/webview");
                break;
            case "lianjiaatom":
                uri = Uri.parse("lianjiaatom://vr/common/webview");
                break;
            case "beikesteward":
                uri = Uri.parse("beikesteward://vr/common/webview");
                break;
            case "beikejinggong":
                uri = Uri.parse("beikejinggong://vr/common/webview");
                break;
        }
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("key_url", url);
        Uri builtUri = builder.build();
        return builtUri.toString();
    }

    /**
     * Opens the card's schemeUrl inside the VR web view route of the current scheme, from the
     * application context.
     */
    public static void goToVr(SecondHandHouseCardBean card) {
        String url = urlWithScheme(card.schemeUrl);
        MainRouterUtil.start(InitSdk.mApplicationContext, url);
        log("MainRouterUtil.start: " + url);
    }

    /**
     * Always stores the conversation id. The redirect url and scheme are added only when redirect
     * is true, so false opens the plain chat.
     */
    private static Bundle prepareChatDetailBundle(long convId, String url, String scheme, boolean redirect) {
        Bundle bundle = new Bundle();

        bundle.putLong("com.cydetec.sdk.chatui.conv.conv_id", convId);
        if (redirect) {
            bundle.putString("com.cydetec.sdk.chatui.conv.redirect_url", url);
            bundle.putString("com.cydetec.sdk.chatui.conv.redirect_scheme", scheme);
        }
        return bundle;
    }

    /**
     * The redirect values come from the push itself and are used only when the live query
     * succeeded in time.
     */
    private static void goToChatDetail(IMPushInfo pushInfo, boolean redirectToVR) {
        Bundle bundle = prepareChatDetailBundle(pushInfo.conv_id, pushInfo.redirect_url, pushInfo.redirect_scheme, redirectToVR);

        MainRouterUtil.start(InitSdk.mApplicationContext, MainRouterUtil.URL_CHAT_ACTIVITY, bundle);
    }

    /**
     * Always redirects: a non-empty schemeUrl is wrapped by urlWithScheme, while a null card or
     * empty url stores that null or empty value with a null scheme.
     */
    public static void goToChatDetail(Context context, long convId, SecondHandHouseCardBean cardBean) {
        String url = cardBean != null ? cardBean.schemeUrl : null;
        Bundle bundle = prepareChatDetailBundle(convId, !TextUtils.isEmpty(url) ? urlWithScheme(url) : url, null, true);
        MainRouterUtil.start(context, MainRouterUtil.URL_CHAT_ACTIVITY, bundle);
    }

    /**
     * Plays the bundled raw sound through the shared SoundManager; with isLooping true it repeats
     * until stopVrDaiKanSound is called.
     */
    public static void playVrDaiKanSound(Context context, boolean isLooping) {
        SoundManager.getInstance().startSoundMusic(context, R.raw.dk_sound, isLooping);
    }

    public static void stopVrDaiKanSound() {
        SoundManager.getInstance().stopSoundMusic();
    }

    private static void playNewMsgSound(ConvBean convBean, Msg msg) {
    }

    /**
     * Result of a live or grab query: errorCode is -1 on success, and failures from this file's
     * queries use 8, 81, 82 or 83.
     */
    public interface Callback {
        void onResult(boolean success, int errorCode);
    }
}
