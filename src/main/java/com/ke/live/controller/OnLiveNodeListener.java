/*
 * Callbacks for the enter, live-start and pre-pull steps of a room, called on each registered
 * listener in registration order.
 */
package com.ke.live.controller;

import com.ke.live.controller.video.entity.LiveInfo;
import com.ke.live.controller.video.entity.RoomConfig;

/**
 * Steps of a live room, told to every listener registered for the room with
 * {@link LiveController#registerLiveNodeListener(String, OnLiveNodeListener)}.
 */
public interface OnLiveNodeListener {
    /**
     * errCode is ERR_PUSH_REFUSED when the push is refused, or the non-positive enter result.
     */
    void onEnterRoomError(int errCode, String errMsg);

    void onEnterRoomSuccess(RoomConfig roomConfig);

    void onStartLiveSuccess(LiveInfo liveInfo);

    /** Right before the audience side starts pulling the CDN stream. */
    void onCDNBefore();
}
