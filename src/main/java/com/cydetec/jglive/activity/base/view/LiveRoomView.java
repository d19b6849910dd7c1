/*
 * Declares the view-side operations of a live room screen: a video surface per user id, error and
 * loading states, and play start.
 */
package com.cydetec.jglive.activity.base.view;

import com.cydetec.jglive.activity.base.BaseLiveActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Description: 封装视图层操作
 */
public interface LiveRoomView {

    TXCloudVideoView getCloudVideoView(String userId);

    void showLiveError(String msg);

    void hideLoading();

    BaseLiveActivity getActivity2();

    void onStartPlay();

    void hideLiveError();

    void showNetError();
}
