package com.ke.live.framework.core.video;

import com.tencent.trtc.TRTCCloudListener;

/**
 * Listener of the video cloud's events for one room (see
 * {@link VideoManager#registerCloudListener(String, TRTCCloudListener)}); every event is empty here,
 * subclasses override what they need.
 */
public class SimpleCloudImpl extends TRTCCloudListener {
}
