/*
 * Handles the message side of the IM. Long-link packets and sync answers pass through
 * onMsgsReceived, which stores new rows in the MSG table, updates each Conv row's latest message
 * and unread count, and then notifies through IMEventDispatcher and ConvImpl. Sending goes through
 * send: it stores the message as sending, posts it with MsgApi, and stores the outcome. Each of
 * those stores also refreshes the conversation and dispatches a message update. Reading, unread
 * and search methods combine MsgApi calls with the local DaoSession, and most return a
 * Subscription that reports to a CallBackListener.
 */
package com.cydetec.sdk.im;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.DaoSession;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgDao;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.monitor.IMMonitorManager;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.MsgApi;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.MsgListResult;
import com.cydetec.sdk.im.net.response.MsgResultInfo;
import com.cydetec.sdk.im.net.response.MsgSendResponse;
import com.cydetec.sdk.im.net.response.UnreadCountResult;
import com.cydetec.sdk.im.service.MsgSyncService;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.MsgUtils;
import com.cydetec.sdk.im.util.RxHelper;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsServiceProxy;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscription;

/**
 * Messages: receiving (long-link push, sync), sending, reading, searching, and the local MSG
 * store. Received and sent messages are stored, their conversation is updated, and the listeners
 * (messages, conversations, unread counts, IM push) are told on the main thread.
 */
public class MsgImpl {
    private static final String TAG = "MsgImpl";

    /**
     * Stored status of a Msg. send() moves a message from SENDING to SUCCESS or FAILED, and
     * withdrawMsg sets WITHDRAWN on local copies.
     */
    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SUCCESS = 2;
    public static final int MSG_STATUS_FAILED = 3;
    public static final int MSG_STATUS_WITHDRAWN = 4;

    /** Long-link push commands. */
    public static final int PUSH_CMD_NEW_MSG = 100;
    /**
     * cmdId values of a MarsPushData that handlePushData recognises; any other value is only
     * logged.
     */
    public static final int PUSH_CMD_SYNC = 101;
    public static final int PUSH_CMD_NOTICE = 200;
    public static final int PUSH_CMD_TRANSFER_TO_PLATFORM = 201;

    /** Local messages older than this are removed at start-up. */
    static final long LOCAL_MSG_KEEP_MS = 30L * 24 * 60 * 60 * 1000;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Gson mGson = new Gson();
    /**
     * Last local id handed out. nextLocalId keeps it strictly increasing across threads for the
     * life of this instance.
     */
    private final AtomicLong mLastLocalId = new AtomicLong();

    private static MsgApi api() {
        return IMNetManager.getInstance().getMsgApi();
    }

    private static DaoSession session() {
        return DBManager.getInstance().getDaoSession();
    }

    private static ConvImpl conv() {
        return IMManager.getInstance().getConvImpl();
    }

    private static IMEventDispatcher dispatcher() {
        return IMManager.getInstance().getIMEventDispatcher();
    }

    private static String myUcid() {
        return IMManager.getInstance().getUserId();
    }

    // ---------------------------------------------------------------- receiving

    /**
     * Decodes a long-link packet. The body is UTF-8 JSON: a message list (PUSH_CMD_NEW_MSG, like
     * the sync answer), nothing (PUSH_CMD_SYNC: pull from the server), or a notice
     * {type, content[, conv_id]}.
     */
    public void handlePushData(final MarsPushData data) {
        if (data == null) {
            return;
        }
        // Decoding and storing run on the IM executor, not on the EventBus main-thread delivery.
        // Any parse or database error is caught and logged, so a bad packet drops only itself.
        IMExecutor.getIMExecutor().execute(() -> {
            try {
                // A null payload is treated as an empty body.
                String body = data.data == null ? "" : new String(data.data, UTF8);
                switch (data.cmdId) {
                    case PUSH_CMD_NEW_MSG:
                        // Parsed with the same MsgListResult type as the sync answer. fromPush is
                        // true, although onMsgsReceived does not read it.
                        MsgListResult result = mGson.fromJson(body, MsgListResult.class);
                        if (result != null && result.list != null) {
                            onMsgsReceived(result.list, true);
                        }
                        break;
                    case PUSH_CMD_SYNC:
                        // A SYNC packet carries no messages; it only starts MsgSyncService with
                        // the reason "push".
                        MsgSyncService.startMsgSyncService("push");
                        break;
                    case PUSH_CMD_NOTICE:
                    case PUSH_CMD_TRANSFER_TO_PLATFORM:
                        JsonObject notice = new JsonParser().parse(body).getAsJsonObject();
                        // When content is present, its JSON text is passed on. For a JSON string
                        // this keeps the quotes, so {"content":"hi"} yields "\"hi\"". Without
                        // content, the whole body is passed.
                        String content = notice.has("content") ? notice.get("content").toString() : body;
                        if (data.cmdId == PUSH_CMD_NOTICE) {
                            // A missing type becomes 0, as does a missing conv_id in the transfer
                            // branch. getAsInt and getAsLong throw on non-numeric values, and the
                            // catch above logs that.
                            dispatcher().dispatchNotice(notice.has("type") ? notice.get("type").getAsInt() : 0, content);
                        } else {
                            dispatcher().dispatchTransferToPlatform(notice.has("conv_id") ? notice.get("conv_id").getAsLong() : 0, content);
                        }
                        break;
                    default:
                        Logg.i(TAG, "unknown push cmd " + data.cmdId);
                }
            } catch (Exception e) {
                Logg.e(TAG, "handlePushData error", e);
            }
        });
    }

    /**
     * Stores received messages (skipping ones already stored, including the echo of a message
     * sent from here), updates their conversations and unread counts, and tells the listeners.
     * Runs on the calling (background) thread.
     */
    public List<Msg> onMsgsReceived(List<MsgResultInfo> infos, boolean fromPush) {
        // Runs on the caller's thread and does all database work before any notification.
        DaoSession s = session();
        String me = myUcid();
        MsgCustomProcessor processor = IMManager.getInstance().getMsgCustomProcessor();
        // A LinkedHashMap keeps conversations in the order of their first message, so dispatches
        // follow the input order.
        Map<Long, List<Msg>> byConv = new LinkedHashMap<>();
        List<Long> unknownConvs = new ArrayList<>();
        for (MsgResultInfo info : infos) {
            Msg msg = info.buildMsg();
            if (processor != null) {
                // A custom processor may rewrite the message or return null to drop it. A dropped
                // message is never stored or counted.
                msg = processor.processMsg(msg);
                if (msg == null) {
                    continue;
                }
            }
            // A message whose id is already stored is skipped, such as a repeated push or an
            // overlap between push and sync. So is the server copy of a message sent from here,
            // which is already stored under its local id. Skipped messages change neither unread
            // counts nor listeners.
            if (s.getMsgDao().load(msg.getId()) != null || isOwnEcho(s, msg)) {
                continue;
            }
            s.getMsgDao().insertOrReplace(msg);
            // With no current user id, every message counts as from someone else and adds to
            // unread.
            boolean fromOther = me == null || !me.equals(msg.getMsgFrom());
            Conv c = s.getConvDao().load(msg.getConvId());
            if (c == null) {
                // A conversation not yet stored gets a placeholder row holding only its id and
                // conv_type. Its id is remembered so that fetchConvDetail fills it in after the
                // listeners have been told.
                c = new Conv(msg.getConvId(), info.conv_type, null, null, null, null, 0, 0, null, null, 0, 0, 0, 0, null);
                s.getConvDao().insert(c);
                unknownConvs.add(msg.getConvId());
            }
            // A message becomes the latest only when it is at least as new as the conversation's
            // modify time, so an older synced message never replaces a newer preview. With equal
            // times, the message processed later wins.
            if (c.getModifyTime() <= msg.getSendTime()) {
                c.setLatestMsgId(msg.getId());
                c.setModifyTime(msg.getSendTime());
            }
            if (fromOther && msg.getHidden() == 0) {
                // A visible message from someone else adds msgUnreadDelta when that is positive,
                // otherwise 1. A delta of 3 adds 3; a delta of 0 adds 1. Own and hidden messages
                // add nothing.
                c.setUnReadCount(c.getUnReadCount() + (msg.msgUnreadDelta > 0 ? msg.msgUnreadDelta : 1));
            }
            s.getConvDao().update(c);
            List<Msg> list = byConv.get(msg.getConvId());
            if (list == null) {
                list = new ArrayList<>();
                byConv.put(msg.getConvId(), list);
            }
            list.add(msg);
        }
        List<Msg> all = new ArrayList<>();
        if (byConv.isEmpty()) {
            // With nothing new stored, no listener is called and an empty list is returned.
            return all;
        }
        // A missing Mars service proxy also counts as background. The flag only decides whether
        // dispatchNewMsg calls the BackgroundMsgListeners.
        boolean background = MarsServiceProxy.sInstance == null || !MarsServiceProxy.sInstance.isForeground();
        List<ConvBean> changed = new ArrayList<>();
        for (Map.Entry<Long, List<Msg>> e : byConv.entrySet()) {
            all.addAll(e.getValue());
            // Loaded after the whole batch has been written, so one bean per conversation serves
            // both the conversation update and every IMPushBean below.
            ConvBean bean = conv().loadConvBean(e.getKey());
            changed.add(bean);
            dispatcher().dispatchNewMsg(e.getKey(), e.getValue(), background);
            for (Msg msg : e.getValue()) {
                // Unlike unread counting, this does not exclude hidden messages: any message from
                // another user yields an IM push.
                if (me == null || !me.equals(msg.getMsgFrom())) {
                    dispatcher().dispatchIMPush(new IMPushBean(bean, msg));
                }
            }
        }
        // One batched conversation change for all conversations, published after every
        // per-conversation message dispatch.
        conv().publishConvChanges(changed);
        for (Long convId : unknownConvs) {
            // Runs last with a null callback, for conversations created as placeholders above.
            conv().fetchConvDetail(convId, null);
        }
        return all;
    }

    private boolean isOwnEcho(DaoSession s, Msg msg) {
        // Only a message that has a local id and comes from the current user can be an echo. Any
        // other message returns false without a query.
        if (msg.getLocalMsgId() == 0 || myUcid() == null || !myUcid().equals(msg.getMsgFrom())) {
            return false;
        }
        // Looks for a stored row with the same conversation, local id and sender. send() stores
        // such rows under an id built from the conversation and local id, so the plain id lookup
        // in onMsgsReceived may not find them.
        return !s.getMsgDao().queryBuilder().where(MsgDao.Properties.ConvId.eq(msg.getConvId()),
                MsgDao.Properties.LocalMsgId.eq(msg.getLocalMsgId()), MsgDao.Properties.MsgFrom.eq(msg.getMsgFrom())).list().isEmpty();
    }

    /**
     * Pulls the messages after the last synced sequence (MsgSyncService).
     */
    public Observable<List<Msg>> syncMsg(long seq, String reason) {
        return RxHelper.data(api().syncMsg(seq, reason)).map(result -> {
            if (result == null || result.list == null) {
                // No messages in the answer means no stored messages and no sequence change.
                return Collections.<Msg>emptyList();
            }
            List<Msg> msgs = onMsgsReceived(result.list, false);
            // The sequence is saved only after the messages are stored. If storing throws, the old
            // sequence stays and the next sync repeats the range; the duplicate check then skips
            // rows already written.
            com.cydetec.sdk.im.util.UserConfigSP.getInstance(IMManager.getInstance().getContext()).setMsgSyncSeq(result.latest_seq);
            return msgs;
        });
    }

    // ---------------------------------------------------------------- sending

    private long nextLocalId() {
        // Uses the calibrated time in milliseconds, or last + 1 when that is not larger. Two calls
        // at time 1000 give 1000 and 1001, and a third call still at 1000 gives 1002. The
        // compare-and-set loop retries when another thread moved the value in between, so no two
        // calls return the same id.
        long now = IMManager.getInstance().getLocalCalibrationTime();
        while (true) {
            long last = mLastLocalId.get();
            long next = Math.max(now, last + 1);
            if (mLastLocalId.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * Stores the message as sending, posts it, and stores the outcome: on success the server's id
     * and time, on failure the failed state and the server's error (which also goes to onError).
     */
    private Observable<Msg> send(final long convId, final Msg msg, final boolean newLocalId) {
        return RxHelper.local(() -> {
            // A resend keeps its local id and row id, so its stored row is replaced. A new send,
            // or a message without a local id, gets a fresh local id and a row id built from the
            // conversation and that id.
            if (newLocalId || msg.getLocalMsgId() == 0) {
                msg.setLocalMsgId(nextLocalId());
                msg.setId(MsgUtils.buildLocalMsgUniqueId(convId, msg.getLocalMsgId()));
            }
            msg.setConvId(convId);
            msg.setMsgFrom(myUcid());
            // The send time is reset for every attempt, resends included. On success a positive
            // server time replaces it.
            msg.setSendTime(IMManager.getInstance().getLocalCalibrationTime());
            msg.setReceiptTime(msg.getSendTime());
            msg.setStatus(MSG_STATUS_SENDING);
            msg.setErrorPrompt(null);
            // Storing before the request shows the message as sending at once, through the message
            // and conversation updates that storeOwnMsg dispatches.
            storeOwnMsg(msg);
            IMMonitorManager.onMsgSendStart(msg);
            return msg;
        }).flatMap(m -> api().sendMsg(convId, m.getMsgType(), m.getMsgContent(), m.getLocalMsgId(), m.getMsgAttr()))
                .map(response -> {
                    // The response is checked before any field is read. If the check throws, this
                    // map is skipped and the doOnError step below stores the failure.
                    RxHelper.check(response);
                    MsgSendResponse data = response.data;
                    if (data != null) {
                        msg.setMsgId(data.msg_id);
                        // A server send_time of 0 or less keeps the local time.
                        if (data.send_time > 0) {
                            msg.setSendTime(data.send_time);
                        }
                    }
                    msg.setStatus(MSG_STATUS_SUCCESS);
                    // The row id is unchanged, so insertOrReplace overwrites the sending row
                    // instead of adding a second one.
                    storeOwnMsg(msg);
                    IMMonitorManager.onMsgSendEnd(msg);
                    return msg;
                })
                .doOnError(t -> {
                    // doOnError only observes: the original error still reaches the callback
                    // afterwards.
                    msg.setStatus(MSG_STATUS_FAILED);
                    msg.setErrorPrompt(RxHelper.toIMException(t).getMessage());
                    try {
                        // A failure while storing the failed state is caught and logged, so the
                        // callback still receives the send error and not a store error.
                        storeOwnMsg(msg);
                        IMMonitorManager.onMsgSendEnd(msg);
                    } catch (Exception e) {
                        Logg.e(TAG, "store failed msg error", e);
                    }
                    // Reported to IMManager with the local id, the conversation id as text, and
                    // the error code and prompt from the same conversion.
                    IMManager.getInstance().onMsgSendFailedEvent(msg.getLocalMsgId(), String.valueOf(convId), msg.getMsgType(),
                            msg.getMsgContent(), String.valueOf(RxHelper.toIMException(t).getErrorCode()), msg.getErrorPrompt());
                });
    }

    private void storeOwnMsg(Msg msg) {
        // Makes the message its conversation's latest whatever its time, while the modify time
        // only moves forward: max(5000, 4000) keeps 5000. When no conversation row exists, only
        // the message row is written and the update dispatched.
        DaoSession s = session();
        s.getMsgDao().insertOrReplace(msg);
        Conv c = s.getConvDao().load(msg.getConvId());
        if (c != null) {
            c.setLatestMsgId(msg.getId());
            c.setModifyTime(Math.max(c.getModifyTime(), msg.getSendTime()));
            s.getConvDao().update(c);
            conv().publishConvChanges(Collections.singletonList(conv().buildConvBean(s, c)));
        }
        dispatcher().dispatchMsgUpdate(msg);
    }

    public Subscription sendMsg(long convId, Msg msg, CallBackListener<Msg> callBack) {
        return RxHelper.subscribe(send(convId, msg, true), callBack);
    }

    public Subscription resendMsg(long convId, Msg msg, CallBackListener<Msg> callBack) {
        return RxHelper.subscribe(send(convId, msg, false), callBack);
    }

    /**
     * Sends a copy of the message into another conversation.
     */
    public Subscription forwardMsg(long convId, Msg msg, CallBackListener<Msg> callBack) {
        // Only the content, type, file path, hidden flag, attributes and summary come from the
        // original. send() then assigns the conversation, a new local id and row id, the sender
        // and times.
        Msg copy = new Msg(null, 0, 0, convId, 0, msg.getMsgContent(), null, msg.getMsgType(), 0, msg.getFilePath(), 0,
                MSG_STATUS_SENDING, msg.getHidden(), msg.getMsgAttr(), msg.getMsgSummary(), null);
        return RxHelper.subscribe(send(convId, copy, true), callBack);
    }

    public Subscription sendCommandMsg(long convId, long msgId, int cmdType, String payload, String attr, CallBackListener<MsgSendResponse> callBack) {
        return RxHelper.subscribe(RxHelper.data(api().sendCommandMsg(convId, msgId, cmdType, payload, attr)), callBack);
    }

    // ---------------------------------------------------------------- reading

    private List<Msg> storeFetched(MsgListResult result) {
        // Fetched pages are written with insertOrReplace, overwriting any row with the same id.
        // This path makes no duplicate check, touches no unread count or conversation, and
        // dispatches nothing.
        List<Msg> msgs = new ArrayList<>();
        if (result == null || result.list == null) {
            return msgs;
        }
        DaoSession s = session();
        for (MsgResultInfo info : result.list) {
            Msg msg = info.buildMsg();
            s.getMsgDao().insertOrReplace(msg);
            msgs.add(msg);
        }
        return msgs;
    }

    public Subscription fetchConvMsgList(long convId, CallBackListener<List<Msg>> callBack) {
        // Default page: the 20 newest messages (msgId 0).
        return fetchConvMsgList(convId, 20, 0, callBack);
    }

    /**
     * A page of the conversation's messages older than msgId (0: the newest), stored locally.
     */
    public Subscription fetchConvMsgList(long convId, int count, long msgId, CallBackListener<List<Msg>> callBack) {
        return RxHelper.subscribe(RxHelper.data(api().fetchConvMsgList(convId, count, msgId)).map(this::storeFetched), callBack);
    }

    /**
     * Marks the conversation read up to its latest message, locally and on the server.
     */
    public Subscription markRead(final long convId, CallBackListener<BaseResponseInfo> callBack) {
        // The local clear runs first and yields the message id sent to the server, so the server's
        // read mark matches what was cleared locally.
        return RxHelper.subscribe(RxHelper.local(() -> clearUnread(convId))
                .flatMap(latestMsgId -> RxHelper.checked(api().markRead(convId, latestMsgId))), callBack);
    }

    private long clearUnread(long convId) {
        DaoSession s = session();
        Conv c = s.getConvDao().load(convId);
        long latest = 0;
        if (c != null) {
            Msg m = c.getLatestMsgId() == null ? null : s.getMsgDao().load(c.getLatestMsgId());
            // The read mark becomes the server msgId of the conversation's latest stored message.
            // If the conversation has no latest id, or that row is gone, for example after the
            // expiry cleanup, the previous read mark is kept. For an unknown conversation the
            // result is 0 and nothing is published.
            latest = m == null ? c.getReadedMsgId() : m.getMsgId();
            c.setUnReadCount(0);
            c.setAtStatus(0);
            c.setReadedMsgId(latest);
            s.getConvDao().update(c);
            conv().publishConvChanges(Collections.singletonList(conv().buildConvBean(s, c)));
        }
        return latest;
    }

    public Subscription batchMarkRead(final List<ConvBean> convBeans, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            List<String> ids = new ArrayList<>();
            if (convBeans != null) {
                for (ConvBean b : convBeans) {
                    clearUnread(b.convId);
                    ids.add(String.valueOf(b.convId));
                }
            }
            // Conversation ids joined with commas: ids 12 and 34 give "12,34". Local counts are
            // cleared before the server call, so a server failure leaves them cleared.
            return TextUtils.join(",", ids);
        }).flatMap(ids -> RxHelper.checked(api().batchMarkRead(ids))), callBack);
    }

    /**
     * Takes the server's unread numbers into the local conversations; returns the server total.
     */
    private Observable<Integer> fetchUnread(String convTypes) {
        // Only conversations already stored whose count differs are updated and published
        // together; unknown conv_ids in the answer are ignored. The returned total is the
        // server's, not a sum of local rows.
        return RxHelper.data(api().fetchUnreadCount(convTypes)).map(result -> {
            if (result == null) {
                return 0;
            }
            if (result.list != null) {
                DaoSession s = session();
                List<ConvBean> changed = new ArrayList<>();
                for (UnreadCountResult.ConvUnread u : result.list) {
                    Conv c = s.getConvDao().load(u.conv_id);
                    if (c != null && c.getUnReadCount() != u.unread_count) {
                        c.setUnReadCount(u.unread_count);
                        s.getConvDao().update(c);
                        changed.add(conv().buildConvBean(s, c));
                    }
                }
                conv().publishConvChanges(changed);
            }
            return result.total;
        });
    }

    public Subscription syncMsgUnreadCount(CallBackListener<Integer> callBack) {
        // The server total is dropped. The callback gets the count IMManager computes from the
        // local conversations that fetchUnread has just refreshed.
        return RxHelper.subscribe(fetchUnread(null).map(total -> IMManager.getInstance().getRealUnreadMsgCount(conv().loadLocalConvs())), callBack);
    }

    public Subscription syncMsgUnreadCountByConvTypes(List<Integer> convTypes, CallBackListener<Integer> callBack) {
        // Types are joined with commas, and null passes null. Here the callback gets the server
        // total.
        return RxHelper.subscribe(fetchUnread(convTypes == null ? null : TextUtils.join(",", convTypes)), callBack);
    }

    public Subscription syncMsgUnreadConvBeanList(CallBackListener<List<ConvBean>> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            List<ConvBean> unread = new ArrayList<>();
            for (ConvBean b : conv().loadLocalConvs()) {
                if (b.unReadCount > 0) {
                    unread.add(b);
                }
            }
            return unread;
        }), callBack);
    }

    public Subscription syncConvMsgUnreadCount(final long convId, CallBackListener<Integer> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            Conv c = session().getConvDao().load(convId);
            // An unknown conversation reports 0; this reads only the local row and calls no
            // server.
            return c == null ? 0 : c.getUnReadCount();
        }), callBack);
    }

    public Subscription querySecondHandHouseCardMsg(long convId, String houseCode, long startTime, long endTime, CallBackListener<List<Msg>> callBack) {
        return RxHelper.subscribe(RxHelper.data(api().querySecondHandHouseCardMsg(convId, houseCode, startTime, endTime)).map(this::storeFetched), callBack);
    }

    /**
     * The newest count local messages of the conversation, oldest first.
     */
    public Subscription queryLocalConvMsgs(final long convId, final int count, CallBackListener<List<Msg>> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            List<Msg> list = session().getMsgDao().queryBuilder().where(MsgDao.Properties.ConvId.eq(convId))
                    .orderDesc(MsgDao.Properties.SendTime).limit(count).list();
            List<Msg> result = new ArrayList<>(list);
            Collections.reverse(result);
            return result;
        }), callBack);
    }

    public Subscription withdrawMsg(final long convId, final long msgId, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().withdrawMsg(convId, msgId)).map(r -> {
            // Runs in map, so local rows change only after the server call has emitted its result
            // through RxHelper.checked. Every local copy with that server msgId in the
            // conversation is marked withdrawn and dispatched.
            for (Msg m : session().getMsgDao().queryBuilder().where(MsgDao.Properties.ConvId.eq(convId), MsgDao.Properties.MsgId.eq(msgId)).list()) {
                m.setStatus(MSG_STATUS_WITHDRAWN);
                session().getMsgDao().update(m);
                dispatcher().dispatchMsgUpdate(m);
            }
            return r;
        }), callBack);
    }

    /**
     * Local messages containing the keyword, grouped by conversation.
     */
    public Observable<List<MsgRecordSearchBean>> searchMsgRecord(final String keyword) {
        return RxHelper.local(() -> {
            List<MsgRecordSearchBean> result = new ArrayList<>();
            if (TextUtils.isEmpty(keyword)) {
                return result;
            }
            Map<Long, List<Msg>> byConv = new LinkedHashMap<>();
            // Matches the keyword anywhere in the content with SQL LIKE, so % and _ in the keyword
            // act as wildcards. Results are newest first, and groups follow the order of each
            // conversation's newest match.
            for (Msg m : session().getMsgDao().queryBuilder().where(MsgDao.Properties.MsgContent.like("%" + keyword + "%"))
                    .orderDesc(MsgDao.Properties.SendTime).list()) {
                List<Msg> list = byConv.get(m.getConvId());
                if (list == null) {
                    list = new ArrayList<>();
                    byConv.put(m.getConvId(), list);
                }
                list.add(m);
            }
            for (Map.Entry<Long, List<Msg>> e : byConv.entrySet()) {
                result.add(new MsgRecordSearchBean(conv().loadConvBean(e.getKey()), e.getValue()));
            }
            return result;
        });
    }

    public Subscription searchMsgRecord(String keyword, CallBackListener<List<MsgRecordSearchBean>> callBack) {
        return RxHelper.subscribe(searchMsgRecord(keyword), callBack);
    }

    public Subscription searchConvMsgRecord(final long convId, final String keyword, CallBackListener<MsgRecordSearchBean> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            // An empty keyword still returns a bean for the conversation, with an empty message
            // list.
            List<Msg> msgs = TextUtils.isEmpty(keyword) ? new ArrayList<Msg>() : session().getMsgDao().queryBuilder()
                    .where(MsgDao.Properties.ConvId.eq(convId), MsgDao.Properties.MsgContent.like("%" + keyword + "%"))
                    .orderDesc(MsgDao.Properties.SendTime).list();
            return new MsgRecordSearchBean(conv().loadConvBean(convId), msgs);
        }), callBack);
    }

    public Subscription fetchUniversalCard(long convId, long msgId, String cardType, CallBackListener<UniversalCardBean> callBack) {
        return RxHelper.subscribe(RxHelper.data(api().fetchUniversalCard(convId, msgId, cardType)), callBack);
    }

    public Subscription uploadAudio(long convId, File file, CallBackListener<BaseResponse<AudioUploadResult>> callBack) {
        MultipartBody.Part convPart = MultipartBody.Part.createFormData("conv_id", String.valueOf(convId));
        // Sent as multipart form fields conv_id and file, with the file as an octet stream under
        // its own name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return RxHelper.subscribe(RxHelper.checked(IMNetManager.getInstance().getMediaApi().uploadAudio(convPart, filePart)), callBack);
    }

    public Subscription updateLocalMsg(final Msg msg, CallBackListener<Msg> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            // Overwrites the row by id and dispatches a message update, but leaves the
            // conversation row and its listeners untouched.
            session().getMsgDao().insertOrReplace(msg);
            dispatcher().dispatchMsgUpdate(msg);
            return msg;
        }), callBack);
    }

    /**
     * Removes local messages received more than LOCAL_MSG_KEEP_MS ago (on the IM pool).
     */
    public void clearLocalExpiredMsgs() {
        IMExecutor.getIMExecutor().execute(() -> {
            try {
                // The cutoff is now minus 30 days. All rows received before it are deleted in one
                // statement, and entities already loaded are not detached from the session.
                long before = IMManager.getInstance().getLocalCalibrationTime() - LOCAL_MSG_KEEP_MS;
                session().getMsgDao().queryBuilder().where(MsgDao.Properties.ReceiptTime.lt(before))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                Logg.e(TAG, "clearLocalExpiredMsgs error", e);
            }
        });
    }

    /**
     * A system push named an IM message: when it is not in the local store yet, pull messages
     * (and the conversation, if unknown) from the server.
     */
    public void filterIMPushInfo(Context context, final IMPushInfo info) {
        // Does nothing before the IM is initialised, or without a context or info.
        if (info == null || context == null || !IMManager.getInstance().isInitialized()) {
            return;
        }
        IMExecutor.getIMExecutor().execute(() -> {
            try {
                DaoSession s = session();
                // Stops when a row with the id built from the push's conv_id and msg_id is already
                // stored.
                if (s.getMsgDao().load(MsgUtils.buildMsgUniqueId(info.conv_id, info.msg_id)) != null) {
                    return;
                }
                if (s.getConvDao().load(info.conv_id) == null) {
                    // An unknown conversation is fetched with a null callback. The sync then
                    // starts in either case, with the reason "push_info".
                    conv().fetchConvDetail(info.conv_id, null);
                }
                MsgSyncService.startMsgSyncService("push_info");
            } catch (Exception e) {
                Logg.e(TAG, "filterIMPushInfo error", e);
            }
        });
    }
}
