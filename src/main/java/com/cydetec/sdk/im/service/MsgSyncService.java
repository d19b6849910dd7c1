/*
 * One instance per user owns a HandlerThread. sync only posts a request to that thread, so syncs
 * run one after another and never overlap. doSync reads the stored sequence from UserConfigSP,
 * blocks on the message layer's syncMsg, and reports the elapsed time and message count to
 * IMManager. After quit, new requests are dropped, and requests already queued find mQuit set and
 * return without syncing.
 */
package com.cydetec.sdk.im.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.UserConfigSP;

import java.util.List;

/**
 * Pulls new messages of one user from the server, one sync at a time, on its own thread. Started
 * by the long-link identify ("wakeup"), pushes that ask for a sync, and IMService.
 */
public class MsgSyncService {
    private static final String TAG = "MsgSyncService";

    private final Context mContext;
    private final String mUcid;
    private final HandlerThread mThread;
    private final Handler mHandler;
    private volatile boolean mQuit;

    public MsgSyncService(Context context, String ucid) {
        mContext = context;
        mUcid = ucid;
        // The thread name includes the ucid so each user's sync thread can be told apart in thread
        // dumps.
        mThread = new HandlerThread("im-msg-sync-" + ucid);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    /**
     * Asks the current user's sync service (none before initIM) to sync.
     */
    public static void startMsgSyncService(String reason) {
        MsgSyncService service = IMManager.getInstance().getMsgSyncService();
        if (service != null) {
            service.sync(reason);
        }
    }

    public void sync(final String reason) {
        if (mQuit) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doSync(reason);
            }
        });
    }

    private void doSync(String reason) {
        // Checked again on the sync thread, because quit or de-initialisation can happen between
        // the post and the run.
        if (mQuit || !IMManager.getInstance().isInitialized()) {
            return;
        }
        long start = System.currentTimeMillis();
        long seq = UserConfigSP.getInstance(mContext).getMsgSyncSeq();
        try {
            // The call blocks the sync thread, which is what keeps syncs serial. single() throws
            // unless exactly one list is emitted, and that lands in the catch below.
            List<Msg> msgs = IMManager.getInstance().getMsgImpl().syncMsg(seq, reason).toBlocking().single();
            IMManager.getInstance().onMsgSyncDurationEvent(reason, System.currentTimeMillis() - start, msgs.size());
        } catch (Exception e) {
            // Failures are only logged. This method stores no sequence itself, and the caller of
            // sync is never told of the error.
            Logg.e(TAG, "sync (" + reason + ") failed for " + mUcid, e);
        }
    }

    public void quit() {
        mQuit = true;
        // quitSafely still lets already-due messages run, but they return at once because mQuit is
        // set first.
        mThread.quitSafely();
    }
}
