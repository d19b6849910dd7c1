// Stand-in for the push SDK's delivery channel: the long-lived connection to the company's push
// server over which pushes reach a subscribed device. Neither that server nor its client library
// can be had, so this channel connects to nothing and no push ever comes on its own. A run or a
// test may hand a push payload (the push as UTF-8 JSON, as the server would send it) to deliver();
// it goes to the listener the push SDK gave connect(), exactly as the real channel would hand it on.
package com.cydetec.sdk.push.channel;

import android.content.Context;

public class PushChannel {

    public interface Listener {
        void onPushMessage(String payload);
    }

    public static volatile PushChannel sInstance;

    private final Context mContext;
    private final String mHost;
    private final String mUserId;
    private volatile Listener mListener;

    private PushChannel(Context context, String host, String userId, String deviceId, Listener listener) {
        mContext = context;
        mHost = host;
        mUserId = userId;
        mListener = listener;
    }

    /**
     * Replaces any earlier channel with a new, unconnected one for this user and device.
     */
    public static synchronized PushChannel connect(Context context, String host, String userId, String deviceId, Listener listener) {
        if (sInstance != null) {
            sInstance.mListener = null;
        }
        sInstance = new PushChannel(context, host, userId, deviceId, listener);
        return sInstance;
    }

    public synchronized void disconnect() {
        mListener = null;
        if (sInstance == this) {
            sInstance = null;
        }
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Hands a push payload that a run or test supplies to the push SDK; nothing once disconnected.
     */
    public void deliver(String payload) {
        Listener listener = mListener;
        if (listener != null) {
            listener.onPushMessage(payload);
        }
    }
}
