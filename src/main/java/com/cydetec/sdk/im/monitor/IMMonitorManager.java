/*
 * Keeps one MSG_MONITOR row per message unique id, through the shared DAO session. A start time is
 * stamped when a send begins; an end time and the final status are stamped when it ends. Every
 * call is a no-op until init stores a context, and any database exception is logged and swallowed
 * so it never reaches the caller. onMsgSendStart must come first: an end for a message with no row
 * writes nothing.
 */
package com.cydetec.sdk.im.monitor;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.MsgMonitor;
import com.cydetec.sdk.im.db.table.MsgMonitorDao;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/**
 * Records how long sending each message took (MSG_MONITOR table) so slow or failed sends can be
 * reported with the IM logs.
 */
public class IMMonitorManager {
    private static final String TAG = "IMMonitorManager";
    /**
     * Only tested for null; a non-null context is the sole sign that init has run.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static boolean isInited() {
        return sContext != null;
    }

    public static void onMsgSendStart(Msg msg) {
        if (!isInited()) {
            return;
        }
        try {
            MsgMonitor row = find(msg.getId());
            if (row == null) {
                // A new row starts with endTime 0 and keeps it until onMsgSendEnd stamps the real
                // end.
                row = new MsgMonitor(null, msg.getId(), msg.getConvId(), msg.getLocalMsgId(), msg.getStatus(), System.currentTimeMillis(), 0);
            } else {
                // A resend reuses the existing row: it restarts the clock and clears the old end
                // time, so the duration covers only this attempt.
                row.setStatus(msg.getStatus());
                row.setStartTime(System.currentTimeMillis());
                row.setEndTime(0);
            }
            // insertOrReplace keeps this working whether the row is new or was found.
            DBManager.getInstance().getDaoSession().getMsgMonitorDao().insertOrReplace(row);
        } catch (Exception e) {
            Logg.e(TAG, "onMsgSendStart error", e);
        }
    }

    public static void onMsgSendEnd(Msg msg) {
        if (!isInited()) {
            return;
        }
        try {
            MsgMonitor row = find(msg.getId());
            if (row != null) {
                row.setStatus(msg.getStatus());
                row.setEndTime(System.currentTimeMillis());
                DBManager.getInstance().getDaoSession().getMsgMonitorDao().update(row);
            }
        } catch (Exception e) {
            Logg.e(TAG, "onMsgSendEnd error", e);
        }
    }

    private static MsgMonitor find(String msgUniqueId) {
        List<MsgMonitor> list = DBManager.getInstance().getDaoSession().getMsgMonitorDao().queryBuilder()
                .where(MsgMonitorDao.Properties.MsgUniqueId.eq(msgUniqueId)).list();
        // Returns only the first match; any further rows with the same unique id are ignored.
        return list.isEmpty() ? null : list.get(0);
    }
}
