// Stand-in for com.cydetec.sdk.mars.MarsServiceProxy, the company's wrapper over Tencent Mars (a
// native long-link library talking to the IM's own long-link server). Neither the library nor the
// server can be had, so this proxy connects to nothing: isMarsConnected() is always false, tasks
// end at once with ERR_NOT_CONNECTED, and no identify reply ever comes on its own. A run or a test
// may hand push data or an identify reply to deliverPushData / deliverIdentifyResponse; they go to
// the listeners the IM registered, exactly as the real link would hand them on.
package com.cydetec.sdk.mars;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MarsServiceProxy {
    public static final int ERR_NOT_CONNECTED = -1;

    public static volatile MarsServiceProxy sInstance;

    private final Context mContext;
    private final MarsServiceProfile mProfile;
    private final MarsLongLinkIdentify mIdentify;
    private final List<MarsPushDataListener> mPushDataListeners = new CopyOnWriteArrayList<>();
    private final List<MarsLongLinkIdentifyListener> mIdentifyListeners = new CopyOnWriteArrayList<>();
    private boolean mForeground;

    private MarsServiceProxy(Context context, MarsServiceProfile profile, MarsLongLinkIdentify identify) {
        mContext = context;
        mProfile = profile;
        mIdentify = identify;
    }

    /**
     * Replaces any earlier proxy (and its listeners) with a new, unconnected one.
     */
    public static synchronized void init(Context context, MarsServiceProfile profile, MarsLongLinkIdentify identify) {
        sInstance = new MarsServiceProxy(context, profile, identify);
    }

    public MarsServiceProfile getProfile() {
        return mProfile;
    }

    public MarsLongLinkIdentify getIdentify() {
        return mIdentify;
    }

    public void registerMarsPushDataListener(MarsPushDataListener listener) {
        if (listener != null && !mPushDataListeners.contains(listener)) {
            mPushDataListeners.add(listener);
        }
    }

    public void registerMarsLongLinkIdentifyListener(MarsLongLinkIdentifyListener listener) {
        if (listener != null && !mIdentifyListeners.contains(listener)) {
            mIdentifyListeners.add(listener);
        }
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

    /**
     * Hands an identify reply that a run or test supplies to the registered listeners.
     */
    public void deliverIdentifyResponse(byte[] response) {
        for (MarsLongLinkIdentifyListener l : mIdentifyListeners) {
            l.onMarsLongLinkIdentifyResponse(response);
        }
    }
}
