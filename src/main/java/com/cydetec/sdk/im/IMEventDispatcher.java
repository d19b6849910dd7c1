/*
 * Relays IM events to listener lists. Once register() has run, EventBus delivers long-link packets
 * and login-invalid notices to the @Subscribe methods; the other IM classes call the dispatch
 * methods directly. Each dispatch wraps its loop in a Runnable handed to onMain, which runs it at
 * once on the main thread or posts it to the main Handler from other threads. The listener lists
 * are copy-on-write, so adding or removing a listener from any thread, even inside a callback,
 * never disturbs a loop that is already running.
 */
package com.cydetec.sdk.im;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushBean;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.BackgroundMsgListener;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans the IM's events out to the registered listeners, always on the main thread. Long-link
 * pushes and login-invalid events arrive over EventBus (while registered); the IM's own parts
 * call the dispatch methods.
 */
public class IMEventDispatcher {
    private static final String TAG = "IMEventDispatcher";

    /**
     * Bound to the main Looper, so posted Runnables run on the main thread whichever thread posts
     * them.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write: each loop walks the snapshot taken when it began. A listener added or removed
     * during a dispatch causes no ConcurrentModificationException and takes part only from the
     * next dispatch.
     */
    private final List<ConvListener> mConvListeners = new CopyOnWriteArrayList<>();
    private final List<MsgListener> mMsgListeners = new CopyOnWriteArrayList<>();
    private final List<BackgroundMsgListener> mBackgroundMsgListeners = new CopyOnWriteArrayList<>();
    private final List<MsgUnreadListener> mMsgUnreadListeners = new CopyOnWriteArrayList<>();
    private final List<ConvMsgUnreadListener> mConvMsgUnreadListeners = new CopyOnWriteArrayList<>();
    private final List<TransferToPlatformNoticeListener> mTransferListeners = new CopyOnWriteArrayList<>();
    private final List<UpdateConvUserInfoListener> mUpdateConvUserInfoListeners = new CopyOnWriteArrayList<>();
    private final List<IMPushListener> mIMPushListeners = new CopyOnWriteArrayList<>();
    private final List<NoticeListener> mNoticeListeners = new CopyOnWriteArrayList<>();
    private final List<LoginSignatureListener> mLoginSignatureListeners = new CopyOnWriteArrayList<>();
    private final List<MarsPushDataListener> mMarsPushDataListeners = new CopyOnWriteArrayList<>();

    /**
     * Synchronized with unregister so that another thread cannot slip between the isRegistered
     * check and the register call. Repeated calls leave a single registration, because EventBus
     * rejects registering the same subscriber twice.
     */
    public synchronized void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public synchronized void unregister() {
        // Does nothing when not registered, so unregister may be called more than once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // ---- events from EventBus ----

    /**
     * A packet pushed over the long link: first to the raw listeners, then decoded by the message
     * part.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarsPushData(MarsPushData data) {
        // Raw listeners see the packet before MsgImpl decodes it. Decoding runs on the IM
        // executor, so the decoded messages reach MsgListeners later, through dispatchNewMsg.
        for (MarsPushDataListener l : mMarsPushDataListeners) {
            l.onMarsPushDataArrived(data);
        }
        IMManager.getInstance().getMsgImpl().handlePushData(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalid(LoginInvalidInfo info) {
        Logg.i(TAG, "login invalid: " + info.code + " " + info.msg);
        for (LoginSignatureListener l : mLoginSignatureListeners) {
            // The code and message are passed unchanged to every login-signature listener; the
            // list is not cleared afterwards.
            l.onLoginSignatureInvalid(info.code, info.msg);
        }
    }

    // ---- dispatch ----

    private void onMain(Runnable r) {
        // Already on the main thread, the Runnable runs inline, so listeners are called before the
        // dispatch method returns. From any other thread it is queued and the caller does not
        // wait, so arguments are read when it runs, not when the call was made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    /**
     * background is decided by MsgImpl.onMsgsReceived from the Mars service's foreground state.
     * When it is true, BackgroundMsgListeners receive the same list after every MsgListener has
     * been called.
     */
    public void dispatchNewMsg(final long convId, final List<Msg> msgs, final boolean background) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (MsgListener l : mMsgListeners) {
                    l.onNewMsg(convId, msgs);
                }
                if (background) {
                    for (BackgroundMsgListener l : mBackgroundMsgListeners) {
                        l.onBackgroundMsg(msgs);
                    }
                }
            }
        });
    }

    public void dispatchMsgUpdate(final Msg msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (MsgListener l : mMsgListeners) {
                    l.onMsgUpdate(msg);
                }
            }
        });
    }

    /**
     * The list is read when the Runnable runs. When called off the main thread, changes the caller
     * makes to it afterwards can still reach the listeners.
     */
    public void dispatchConvUpdate(final List<ConvBean> convs) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (ConvListener l : mConvListeners) {
                    l.onConvUpdate(convs);
                }
                // After the list-wide callback, each conversation's unread count is reported on
                // its own. Two conversations and three ConvMsgUnreadListeners give six calls,
                // conversation by conversation in list order.
                for (ConvBean conv : convs) {
                    for (ConvMsgUnreadListener l : mConvMsgUnreadListeners) {
                        l.onConvMsgUnreadCountChanged(conv.convId, conv.unReadCount);
                    }
                }
            }
        });
    }

    public void dispatchConvDelete(final List<Long> convIds) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (ConvListener l : mConvListeners) {
                    l.onConvDelete(convIds);
                }
            }
        });
    }

    /**
     * count is passed as given; this class does not compute or cache any unread total.
     */
    public void dispatchUnreadCount(final int count) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (MsgUnreadListener l : mMsgUnreadListeners) {
                    l.onMsgUnreadCountChanged(count);
                }
            }
        });
    }

    /**
     * One callback per IMPushBean. MsgImpl sends one bean for each received message from another
     * user.
     */
    public void dispatchIMPush(final IMPushBean bean) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (IMPushListener l : mIMPushListeners) {
                    l.onIMPushArrived(bean);
                }
            }
        });
    }

    public void dispatchNotice(final int type, final String content) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (NoticeListener l : mNoticeListeners) {
                    l.onNoticeArrived(type, content);
                }
            }
        });
    }

    /**
     * convId is 0 when the push body had no conv_id (see MsgImpl.handlePushData).
     */
    public void dispatchTransferToPlatform(final long convId, final String content) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (TransferToPlatformNoticeListener l : mTransferListeners) {
                    l.onTransferToPlatformNotice(convId, content);
                }
            }
        });
    }

    public void dispatchUpdateConvUserInfo(final List<ShortUserInfo> users) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (UpdateConvUserInfoListener l : mUpdateConvUserInfoListeners) {
                    l.onUpdateConvUserInfo(users);
                }
            }
        });
    }

    // ---- listener lists ----

    private static <T> void add(List<T> list, T l) {
        // Null and a listener already present (by equals) are ignored, so adding the same listener
        // twice still gives one callback per event.
        if (l != null && !list.contains(l)) {
            list.add(l);
        }
    }

    public void addConvListener(ConvListener l) {
        add(mConvListeners, l);
    }

    public void removeConvListener(ConvListener l) {
        // Removing a listener that is not in the list, or null, changes nothing.
        mConvListeners.remove(l);
    }

    public void addMsgListener(MsgListener l) {
        add(mMsgListeners, l);
    }

    public void removeMsgListener(MsgListener l) {
        mMsgListeners.remove(l);
    }

    public void addBackgroundMsgListener(BackgroundMsgListener l) {
        add(mBackgroundMsgListeners, l);
    }

    public void removeBackgroundMsgListener(BackgroundMsgListener l) {
        mBackgroundMsgListeners.remove(l);
    }

    public void addMsgUnreadListener(MsgUnreadListener l) {
        add(mMsgUnreadListeners, l);
    }

    public void removeMsgUnreadListener(MsgUnreadListener l) {
        mMsgUnreadListeners.remove(l);
    }

    public void addConvMsgUnreadListener(ConvMsgUnreadListener l) {
        add(mConvMsgUnreadListeners, l);
    }

    public void removeConvMsgUnreadListener(ConvMsgUnreadListener l) {
        mConvMsgUnreadListeners.remove(l);
    }

    public void addTransferToPlatformNoticeListener(TransferToPlatformNoticeListener l) {
        add(mTransferListeners, l);
    }

    public void removeTransferToPlatformNoticeListener(TransferToPlatformNoticeListener l) {
        mTransferListeners.remove(l);
    }

    public void addUpdateConvUserInfoListener(UpdateConvUserInfoListener l) {
        add(mUpdateConvUserInfoListeners, l);
    }

    public void removeUpdateConvUserInfoListener(UpdateConvUserInfoListener l) {
        mUpdateConvUserInfoListeners.remove(l);
    }

    public void addIMPushListener(IMPushListener l) {
        add(mIMPushListeners, l);
    }

    public void removeIMPushListener(IMPushListener l) {
        mIMPushListeners.remove(l);
    }

    public void addNoticeListener(NoticeListener l) {
        add(mNoticeListeners, l);
    }

    public void removeNoticeListener(NoticeListener l) {
        mNoticeListeners.remove(l);
    }

    public void addLoginSignatureListener(LoginSignatureListener l) {
        add(mLoginSignatureListeners, l);
    }

    public void clearLoginSigntureListener() {
        // Login-signature listeners have no per-listener remove; this drops all of them at once.
        mLoginSignatureListeners.clear();
    }

    public void addMarsPushDataListener(MarsPushDataListener l) {
        add(mMarsPushDataListeners, l);
    }

    public void removeMarsPushDataListener(MarsPushDataListener l) {
        mMarsPushDataListeners.remove(l);
    }
}
