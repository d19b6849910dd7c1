/*
 * Collects player network-status and play-event callbacks into pending snapshots and sends them on
 * a repeating timer through the ReportSender singleton. start must run first: it initialises the
 * inherited tracker and, when reporting is switched on, posts message 2 to a ReportHandler.
 * Handling that message calls scheduleFlush, which sends whatever is pending and posts message 2
 * again after timeInterval. onNetStatus and onPlayEvent only replace the pending maps, so between
 * two ticks only the latest of each kind survives. finish sends what is pending plus its own event
 * directly, then calls onDestroy.
 */
package com.cydetec.sdk.trtc.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cydetec.sdk.trtc.dig.DigManagerBase;
import com.cydetec.sdk.trtc.dig.DigTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class PlayEventReporter extends DigTracker {
    /**
     * Lazily created by getInstance and read directly by ReportHandler; volatile so the
     * double-checked locking there publishes a fully built object.
     */
    private static volatile PlayEventReporter instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Latest net-status snapshot waiting for flushPending; null means nothing to send.
     */
    private Map<String, Object> netStatusParams;
    /**
     * Latest play event as a map with keys "event" and "param"; null means nothing is pending.
     */
    private Map<String, Object> playEventParams;
    /**
     * Set at the end of start; until then onNetStatus and onPlayEvent drop their input.
     */
    private boolean mIsInited;
    private boolean mIsPosting;

    /**
     * Each call builds a new ReportHandler rather than reusing one.
     */
    @Override
    public Handler getHandler() {
        return createHandler();
    }

    /**
     * Supplies the shared ReportSender, which flushPending later expects when it casts digManager
     * to ReportSender.
     */
    @Override
    public DigManagerBase createDigManager() {
        return getReporterInstance();
    }

    public ReportSender getReporterInstance() {
        // When PatchProxy reports the call as supported, its result is returned instead of running
        // the body below; the other PatchProxy checks in this class work the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18213, new Class[0],
                ReportSender.class);
        if (result.isSupported) {
            return (ReportSender) result.result;
        }
        return ReportSender.getInstance();
    }

    public ReportHandler createHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18214, new Class[0],
                ReportHandler.class);
        if (result.isSupported) {
            return (ReportHandler) result.result;
        }
        return new ReportHandler();
    }

    private PlayEventReporter() {
    }

    public static PlayEventReporter getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18215, new Class[0],
                PlayEventReporter.class);
        if (result.isSupported) {
            return (PlayEventReporter) result.result;
        }
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (PlayEventReporter.class) {
                if (instance == null) {
                    instance = new PlayEventReporter();
                }
            }
        }
        return instance;
    }


    public void start(Context context, String appName, String roomId, boolean switchOpen) {
        if (PatchProxy.proxy(new Object[]{context, appName, roomId, new Byte(switchOpen ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 18216, new Class[]{Context.class, String.class, String.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        init(context, "TXPlayer", appName, roomId, switchOpen);
        // Reads the inherited switchOpen field after init has run, not the parameter, so the first
        // tick is posted only if reporting ended up enabled.
        if (this.switchOpen) {
            mHandler.sendEmptyMessageDelayed(2, timeInterval);
        }
        // Set even when reporting is off, so callbacks are accepted from here on in both cases,
        // though without a tick nothing is flushed until finish.
        mIsInited = true;
    }

    public void onNetStatus(Bundle param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 18217, new Class[]{Bundle.class},
                void.class).isSupported) {
            return;
        }
        if (!mIsInited) {
            return;
        }
        // Copies only non-null entries; a null Bundle yields an empty map, which is still non-null
        // and therefore sent on the next tick.
        Map<String, Object> tmpParam = new HashMap<>();
        if (param != null) {
            for (String key : param.keySet()) {
                if (param.get(key) != null) {
                    tmpParam.put(key, param.get(key));
                }
            }
        }
        // Replaces rather than merges, so if two status callbacks arrive before a tick, only the
        // second reaches flushPending.
        netStatusParams = tmpParam;
    }

    public void onPlayEvent(int event, Bundle param) {
        if (PatchProxy.proxy(new Object[]{new Integer(event), param}, this, changeQuickRedirect, false, 18218,
                new Class[]{int.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        if (!mIsInited) {
            return;
        }
        Map<String, Object> tmapParam = new HashMap<>();
        if (param != null) {
            for (String key : param.keySet()) {
                if (param.get(key) != null) {
                    tmapParam.put(key, param.get(key));
                }
            }
        }
        // For example onPlayEvent(5, b) stores {event=5, param=non-null entries of b}; a later
        // call before the next tick overwrites it.
        Map<String, Object> tmpEvent = new HashMap<>();
        tmpEvent.put("event", event);
        tmpEvent.put("param", tmapParam);
        playEventParams = tmpEvent;
    }

    public void finish(int event, Bundle param) {
        if (PatchProxy.proxy(new Object[]{new Integer(event), param}, this, changeQuickRedirect, false, 18219,
                new Class[]{int.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        // There is no mIsInited check here, so finish still sends even if start never ran.
        Map<String, Object> tmapParam = new HashMap<>();
        if (param != null) {
            for (String key : param.keySet()) {
                if (param.get(key) != null) {
                    tmapParam.put(key, param.get(key));
                }
            }
        }
        Map<String, Object> tmpEvent = new HashMap<>();
        tmpEvent.put("event", event);
        tmpEvent.put("param", tmapParam);
        // Pending snapshots go out first, so they are recorded before the final event, which goes
        // through trackEvent with id 3 instead of ReportSender.send.
        flushPending();
        trackEvent(3, "onPlayEvent", tmpEvent);
        // onDestroy comes only after both sends have been issued.
        onDestroy();
    }

    private void scheduleFlush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18220, new Class[0], void.class).isSupported) {
            return;
        }
        // Returns at once if a flush is already marked as running in this object.
        if (mIsPosting) {
            return;
        }
        mIsPosting = true;
        // Removing any queued tick before re-posting keeps a single message 2 in the loop instead
        // of letting ticks multiply.
        mHandler.removeMessages(2);
        flushPending();
        // Posting again after every flush keeps the cycle going; with a timeInterval of 5000 the
        // next flush comes about 5 s after this one.
        mHandler.sendEmptyMessageDelayed(2, timeInterval);
        mIsPosting = false;
    }

    private void flushPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18221, new Class[0], void.class).isSupported) {
            return;
        }
        // Each snapshot is sent with the current time and then cleared, so it goes out at most
        // once; status uses switch id 2 and play events id 3.
        if (netStatusParams != null) {
            ((ReportSender) digManager).send(2, "onNetStatus", netStatusParams, System.currentTimeMillis());
            netStatusParams = null;
        }
        if (playEventParams != null) {
            ((ReportSender) digManager).send(3, "onPlayEvent", playEventParams, System.currentTimeMillis());
            playEventParams = null;
        }
    }

    /**
     * Its no-argument Handler constructor binds it to the Looper of the thread that creates it;
     * message 2 triggers a flush on the singleton, and other codes are ignored.
     */
    public static class ReportHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18222,
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            if (msg.what == 2) {
                instance.scheduleFlush();
            }
        }
    }

}
