/*
 * Maps a user id to the view LiveController hands to the pusher or players.
 */
package com.ke.live.controller.video;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Gives the core the view a user's video is drawn into. */
public interface ICloudView {
    TXCloudVideoView getCloudVideoView(String userId);
}
