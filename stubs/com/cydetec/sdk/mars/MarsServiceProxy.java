// Stand-in for com.cydetec.sdk.mars.MarsServiceProxy, the company's wrapper over Tencent Mars (a
// native long-link library talking to the IM's own long-link server). Neither the library nor the
// server can be had, so this proxy connects to nothing: isMarsConnected() is always false, tasks
// end at once with ERR_NOT_CONNECTED, and no identify reply ever comes. A run or a test may hand
// push data to deliverPushData; it goes to the listeners the IM registered, exactly as the real link
// would hand it on.
package com.cydetec.sdk.mars;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MarsServiceProxy {
    public static final int ERR_NOT_CONNECTED = -1;

    public static volatile MarsServiceProxy sInstance;

    private final List<MarsPushDataListener> mPushDataListeners = new CopyOnWriteArrayList<>();
    private boolean mForeground;

    /**
     * Replaces any earlier proxy (and its listeners) with a new, unconnected one.
     */
    public static synchronized void init(Context context, MarsServiceProfile profile, MarsLongLinkIdentify identify) {
        sInstance = new MarsServiceProxy();
    }

    public void registerMarsPushDataListener(MarsPushDataListener listener) {
        if (listener != null && !mPushDataListeners.contains(listener)) {
            mPushDataListeners.add(listener);
        }
    }

    public void registerMarsLongLinkIdentifyListener(MarsLongLinkIdentifyListener listener) {
    }

    public void sendMarsTask(MarsTaskWrapper task) {
        if (task != null) {
            task.onTaskEnd(ERR_NOT_CONNECTED, ERR_NOT_CONNECTED);
        }
    }

    public void cancelMarsTask(MarsTaskWrapper task) {
    }

    public void setForeground(boolean foreground) {
        mForeground = foreground;
    }

    public boolean isForeground() {
        return mForeground;
    }

    public boolean isMarsConnected() {
        return false;
    }

    /**
     * Hands push data that a run or test supplies to the registered listeners.
     */
    public void deliverPushData(MarsPushData data) {
        for (MarsPushDataListener l : mPushDataListeners) {
            l.onMarsPushDataArrived(data);
        }
    }
}
