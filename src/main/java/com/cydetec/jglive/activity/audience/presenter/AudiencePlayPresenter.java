/*
 * Ties the room data loaded by LiveBasePresenter to the CDN player. onDataUpdated always calls
 * startLive. With an anchor and status 3 it only hides loading; otherwise it enters the room and
 * attaches playEventListener. The listener acts on player event codes: a toast, a reconnect after
 * 2 to 4 seconds on network disconnect, hiding the error or loading views, or restarting playback
 * when one code follows another while AudienceActivity is not on top. onResume either restarts the
 * player or resumes it, depending on the player and the room status.
 */
package com.cydetec.jglive.activity.audience.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.ke.live.basic.floating.ActivityLifecycleMonitor;
import com.ke.live.controller.utils.MainThreadHandler;
import com.cydetec.jglive.activity.audience.AudienceActivity;
import com.cydetec.jglive.activity.base.presenter.LiveBasePresenter;
import com.cydetec.jglive.activity.base.view.LiveRoomView;
import com.cydetec.jglive.util.ToastUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;

import java.util.Random;

public class AudiencePlayPresenter extends LiveBasePresenter {

    private ITXLivePlayListener playEventListener = new ITXLivePlayListener() {
        // The previous event code, updated after every event. The 2013 branch uses it to check
        // that 2103 came immediately before.
        private int lastEventCode;
        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (event == 2007) {
                ToastUtils.showText("网络不佳");
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                // nextInt(3) yields 0 to 2, so the reconnect waits 2, 3 or 4 seconds. For example,
                // a draw of 1 gives 3000 ms.
                int time = new Random().nextInt(3) + 2;
                MainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延迟重连
                        if (liveController != null) {
                            liveController.startCdnPlayer();
                        }
                    }
                }, time * 1000);
            } else if (event == 2003) {
                if (getView() != null) {
                    getView().hideLiveError();
                    getView().hideLoading();
                }
            } else if (event == 2103) {
                if (getView() != null) {
                    getView().hideLiveError();
                }
            } else if (event == 2013) {
                ActivityLifecycleMonitor.ActivityRecorder topActivityRecord = ActivityLifecycleMonitor.getTopActivityRecord();
                // A restart needs a recorded top activity that is not AudienceActivity and a 2103
                // event just before this 2013.
                if (lastEventCode == 2103
                        && topActivityRecord != null && !(topActivityRecord.activity instanceof AudienceActivity)
                        && liveController != null) {
                    liveController.startCdnPlayer();
                }
            }
            lastEventCode = event;
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    };

    public AudiencePlayPresenter(LiveRoomView view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public void onDataUpdated() {
        startLive();
        // Status 3 with an anchor is the value AudienceEndPresenter stores on stop. In that case
        // no room is entered and no play listener is attached.
        if (businessInfo != null && businessInfo.anchor != null && businessInfo.status == 3) {
            if (getView() != null) {
                getView().hideLoading();
            }
        } else {
            enterRoom();
            if (liveController != null) {
                liveController.setLivePlayListener(playEventListener);
            }
        }
    }

    public boolean isLivePlaying() {
        return businessInfo != null && businessInfo.anchor != null && businessInfo.status == 2;
    }

    public void pause() {
        if (liveController != null) {
            liveController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (liveController != null) {
            // A player that exists but is not playing is restarted. Otherwise, resume is called
            // whenever the status is not live playing, including when the player is null. A
            // playing player during a live (status 2) is left alone.
            if (liveController.getLivePlayer() != null && !liveController.getLivePlayer().isPlaying()) {
                liveController.startCdnPlayer();
            } else if (!isLivePlaying()) {
                liveController.resume();
            }
        }
    }
}
