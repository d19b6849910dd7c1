/*
 * Lets a caller register a listener that reacts to a single step, e.g. only onStartLiveSuccess,
 * while the other steps do nothing.
 */
package com.ke.live.controller;

import com.ke.live.controller.video.entity.LiveInfo;
import com.ke.live.controller.video.entity.RoomConfig;

/** Empty {@link OnLiveNodeListener}: subclasses override the steps they need. */
public class SimpleLiveNodeImpl implements OnLiveNodeListener {
    @Override
    public void onEnterRoomError(int errCode, String errMsg) {
    }

    @Override
    public void onEnterRoomSuccess(RoomConfig roomConfig) {
    }

    @Override
    public void onStartLiveSuccess(LiveInfo liveInfo) {
    }

    @Override
    public void onCDNBefore() {
    }
}
