/*
 * Joins a room in two chained requests. First comes the token request; on success the token is
 * stored in the shared LiveServiceGeneratorManager and the screen is told. Then the configuration
 * request runs; on success the configuration is stored in VideoRoomManager, and members,
 * configuration and readiness are announced in that order. Room and user ids come from the intent,
 * and the token may replace the user id, which the configuration request then uses. Either failure
 * goes to onInitError through fail, and onDestroy cancels both calls and silences any late reply.
 */
package com.cydetec.decorate.live.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.decorate.live.activity.LiveRoomActivity;
import com.cydetec.decorate.live.entity.LiveToken;
import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.network.service.LiveServiceGeneratorManager;
import com.ke.live.video.core.VideoRoomApi;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.live.video.core.entity.RoomToken;
import com.ke.live.video.core.entity.VideoRoomConfigBean;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Joins the room on the live server: first the room token (who this user is in the room and the
 * video cloud's signature), then the room's configuration. Each step is told to the room screen;
 * a refused or failed step ends with onInitError.
 */
public class LiveRoomPresenter {
    private final LiveRoomActivity mActivity;
    private int mRoomId;
    private String mUserId;
    /**
     * Only the latest call of each kind is kept; a second joinRoom replaces the stored token call.
     */
    private Call<?> mTokenCall;
    private Call<?> mConfigCall;
    private boolean mDestroyed;

    public LiveRoomPresenter(LiveRoomActivity activity) {
        mActivity = activity;
    }

    public void init(Intent intent) {
        mRoomId = intent.getIntExtra("roomId", 0);
        mUserId = intent.getStringExtra("userId");
    }

    /** The user id in this room: the one asked for, then the one the token names. */
    public String getLocalUserId() {
        return mUserId;
    }

    /**
     * refresh is only passed through to onTokenReady; the request is the same for a first join and
     * a repeated one.
     */
    public void joinRoom(final boolean refresh) {
        Call<Result<RoomToken>> call = LiveServiceGenerator.createService(VideoRoomApi.class).getRoomToken(mRoomId, mUserId);
        mTokenCall = call;
        call.enqueue(new LiveCallbackAdapter<Result<RoomToken>>() {
            @Override
            public void onResponse(Result<RoomToken> response, Response<?> originalResponse, Throwable t) {
                if (mDestroyed) {
                    return;
                }
                if (dataCorrect && response.data != null) {
                    RoomToken token = response.data;
                    // An empty user id in the token keeps the one from the intent.
                    if (!TextUtils.isEmpty(token.userId)) {
                        mUserId = token.userId;
                    }
                    LiveServiceGeneratorManager.getInstance().setToken(String.valueOf(mRoomId), mUserId, token.userSig, token.sdkAppId);
                    mActivity.onTokenReady(new LiveToken(), refresh);
                    // The configuration is asked for only after the token is stored, so it runs
                    // with the token's user id.
                    loadRoomConfig();
                } else {
                    fail(response, originalResponse, t);
                }
            }
        });
    }

    private void loadRoomConfig() {
        Call<Result<VideoRoomConfigBean>> call = LiveServiceGenerator.createService(VideoRoomApi.class).getRoomConfig(mRoomId, mUserId);
        mConfigCall = call;
        call.enqueue(new LiveCallbackAdapter<Result<VideoRoomConfigBean>>() {
            @Override
            public void onResponse(Result<VideoRoomConfigBean> response, Response<?> originalResponse, Throwable t) {
                if (mDestroyed) {
                    return;
                }
                if (dataCorrect && response.data != null) {
                    VideoRoomConfigBean bean = response.data;
                    VideoRoomManager.getInstance().setVideoRoomConfigBean(bean);
                    if (bean.userList != null) {
                        mActivity.onRoomUsers(bean.userList);
                    }
                    // Members reach the screen before the configuration, and readiness is
                    // announced last, so onRoomPrepared comes after both.
                    mActivity.onRoomConfig(bean);
                    mActivity.onRoomPrepared();
                } else {
                    fail(response, originalResponse, t);
                }
            }
        });
    }

    /**
     * A parsed reply gives its errno and error text. Without one, the HTTP status code is used, or
     * -1 when there was no HTTP response at all; in both of those cases no message is passed.
     */
    private void fail(Result<?> response, Response<?> originalResponse, Throwable t) {
        if (response != null) {
            mActivity.onInitError(response.errno, response.error, t);
        } else {
            mActivity.onInitError(originalResponse == null ? -1 : originalResponse.code(), null, t);
        }
    }

    public void onDestroy() {
        // Set first, so a callback already queued returns without reaching the screen.
        mDestroyed = true;
        if (mTokenCall != null) {
            mTokenCall.cancel();
        }
        if (mConfigCall != null) {
            mConfigCall.cancel();
        }
    }
}
