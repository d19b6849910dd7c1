/*
 * Runs the room's chat against the live server by fetching on demand. Each refresh asks for the
 * messages after the highest id seen and drops those already seen or sent from here. It routes
 * each payload to the screen: text rows into the list, notices, and commands by name. Sending adds
 * the row first and then posts the message. The returned id is remembered so a later fetch does
 * not add the message twice, and the row's status is set from the reply. Every call is kept for
 * onDestroy to cancel, and every callback returns early once destroyed.
 */
package com.cydetec.decorate.live.presenter.impl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.cydetec.decorate.live.activity.LiveRoomActivity;
import com.cydetec.decorate.live.model.MessageModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.google.gson.JsonElement;
import com.ke.live.im.entity.ForbiddenWords;
import com.ke.live.im.entity.KickPeople;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.SendMessage;
import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.network.service.LiveServiceGeneratorManager;
import com.ke.live.utils.GsonHelper;
import com.ke.live.utils.GsonUtils;
import com.ke.live.video.core.VideoRoomApi;
import com.ke.live.video.core.entity.VideoRoomConfigBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The room's chat: the message list (a row per text message), loading the room's new messages from
 * the live server and passing room commands (enter, kick, close, forbid words, ...) to the screen,
 * and sending this user's text (the row shows at once and marks a failed send).
 */
public class ChatPresenter {
    /**
     * Command names matched against the control payload's command field in onControl; any other
     * name goes to onControlMessage.
     */
    public static final String CMD_ENTER_ROOM = "enter_room";
    public static final String CMD_KICK = "kick";
    public static final String CMD_CLOSE = "close";
    public static final String CMD_FORBID = "forbid_words";
    public static final String CMD_LIKE = "like";
    public static final String CMD_SHARE = "share";
    public static final String CMD_GIFT = "gift";

    private final LiveRoomActivity mActivity;
    private final OrdinaryAdapter mAdapter = new OrdinaryAdapter();
    /**
     * Every call started here, kept so onDestroy can cancel them all at once.
     */
    private final List<Call<?>> mCalls = new ArrayList<>();
    /**
     * Server ids of messages sent from here, so the fetch that later returns one of them skips the
     * row that is already shown.
     */
    private final Set<Long> mSentIds = new HashSet<>();
    private int mRoomId;
    private String mUserId;
    /**
     * Highest message id seen so far, sent as the fetch cursor; it is 0 before anything has been
     * fetched.
     */
    private long mLastMsgId;
    /**
     * mLoading allows one fetch in flight at a time, and mPending records that another refresh was
     * asked for meanwhile. Several calls during one fetch therefore yield a single follow-up
     * fetch.
     */
    private boolean mLoading;
    private boolean mPending;
    private boolean mDestroyed;

    public ChatPresenter(LiveRoomActivity activity) {
        mActivity = activity;
    }

    public void init(Intent intent) {
        mRoomId = intent.getIntExtra("roomId", 0);
        mUserId = intent.getStringExtra("userId");
        mActivity.setMessageLayoutManager(new LinearLayoutManager(mActivity));
        mActivity.setMessageAdapter(mAdapter);
    }

    /**
     * Prefers the user id held by LiveServiceGeneratorManager, which the join step sets from the
     * token, and falls back to the intent's id while the manager has none.
     */
    private String localUserId() {
        String id = LiveServiceGeneratorManager.getInstance().getUserId();
        return id != null ? id : mUserId;
    }

    /**
     * A loaded configuration triggers the first fetch; a null one loads nothing.
     */
    public void onRoomConfig(VideoRoomConfigBean bean) {
        if (bean != null) {
            refreshMessages();
        }
    }

    /** Loads the messages after the last one seen; a call while loading runs once more afterwards. */
    public void refreshMessages() {
        if (mDestroyed) {
            return;
        }
        if (mLoading) {
            mPending = true;
            return;
        }
        mLoading = true;
        Call<Result<List<JsonElement>>> call = LiveServiceGenerator.createService(VideoRoomApi.class).getMessages(mRoomId, mLastMsgId);
        mCalls.add(call);
        call.enqueue(new LiveCallbackAdapter<Result<List<JsonElement>>>() {
            @Override
            public void onResponse(Result<List<JsonElement>> response, Response<?> originalResponse, Throwable t) {
                // Cleared on every reply, failed or not, so a later refresh is never blocked by a
                // finished call.
                mLoading = false;
                if (mDestroyed) {
                    return;
                }
                if (dataCorrect && response.data != null) {
                    for (JsonElement element : response.data) {
                        ReceiveMessage msg = GsonHelper.praseReceiveMessage(element.toString());
                        // A message at or below the cursor was already handled. Messages with id 0
                        // are never filtered here and never move the cursor. Example: with cursor
                        // 41, ids 40 and 41 are skipped and id 42 moves the cursor to 42.
                        if (msg == null || (msg.msgId != 0 && msg.msgId <= mLastMsgId)) {
                            continue;
                        }
                        // The cursor advances even for messages sent from here, so they are not
                        // fetched again; only their dispatch is skipped.
                        mLastMsgId = Math.max(mLastMsgId, msg.msgId);
                        if (mSentIds.contains(msg.msgId)) {
                            continue;
                        }
                        dispatch(msg);
                    }
                }
                // A refresh asked for during this fetch runs now with the advanced cursor; it also
                // runs after a failed fetch.
                if (mPending) {
                    mPending = false;
                    refreshMessages();
                }
            }
        });
    }

    /**
     * One message may carry several payloads. Notices and commands are handled per payload, while
     * any number of text payloads together add a single row and a single onChatMessage, after the
     * others have been handled.
     */
    private void dispatch(ReceiveMessage msg) {
        if (msg.payload == null) {
            return;
        }
        boolean hasText = false;
        for (Message.Payload payload : msg.payload) {
            if (payload instanceof Message.TextPayload) {
                hasText = true;
            } else if (payload instanceof Message.NoticePayload) {
                Message.NoticeContent notice = ((Message.NoticePayload) payload).content;
                mActivity.onSystemNotice(notice == null ? null : notice.text);
            } else if (payload instanceof Message.ControlPayload) {
                onControl(msg, ((Message.ControlPayload) payload).content);
            }
        }
        if (hasText) {
            addRow(new MessageModel(msg));
            mActivity.onChatMessage(msg, null);
        }
    }

    private void onControl(ReceiveMessage msg, Message.ControlContent content) {
        if (content == null) {
            return;
        }
        // A missing command becomes the empty string, which matches no case and so goes to
        // onControlMessage.
        String command = content.command == null ? "" : content.command;
        switch (command) {
            case CMD_ENTER_ROOM:
                mActivity.onMessageReceived(msg, content);
                break;
            case CMD_KICK:
                KickPeople kick = data(content, KickPeople.class);
                // A kick is reported only when the kicked ids include this user; kicks aimed at
                // others are dropped.
                if (kick != null && kick.userIds != null && kick.userIds.contains(localUserId())) {
                    mActivity.onUserKicked(msg, content, kick);
                }
                break;
            case CMD_CLOSE:
                mActivity.onClosed(msg, content);
                break;
            case CMD_FORBID:
                // The parsed ForbiddenWords is null when the command carries no data.
                mActivity.onForbiddenWords(msg, content, data(content, ForbiddenWords.class));
                break;
            case CMD_LIKE:
                mActivity.onLikeMessage(msg, content);
                break;
            case CMD_SHARE:
                mActivity.onShareMessage(msg, content);
                break;
            case CMD_GIFT:
                mActivity.onGiftMessage(msg, content);
                break;
            default:
                mActivity.onControlMessage(msg, content);
                break;
        }
    }

    /**
     * Reads the command's JSON data as the given type by turning it back into a string first; null
     * data gives null.
     */
    private static <T> T data(Message.ControlContent content, Class<T> type) {
        return content.data == null ? null : GsonUtils.getData(content.data.toString(), type);
    }

    private void addRow(MessageModel row) {
        mAdapter.addModel(row);
        // Keeps the newest row in view after every added row, whether sent or received.
        mActivity.scrollMessageTo(mAdapter.getItemCount() - 1);
    }

    /** Sends the text as this user's message; its row shows now and is marked when sending fails. */
    public void sendMessage(String text) {
        // Built locally so the row can show before the server replies; its single text payload has
        // the same shape as a received text message.
        SendMessage msg = new SendMessage();
        msg.fromUserId = localUserId();
        msg.timestamp = System.currentTimeMillis();
        Message.TextPayload payload = new Message.TextPayload();
        payload.msgType = Message.TYPE_TEXT;
        payload.content = new Message.TextContent();
        payload.content.text = text;
        msg.payload = new ArrayList<>();
        msg.payload.add(payload);
        final MessageModel row = new MessageModel(msg);
        addRow(row);
        Call<Result<JsonElement>> call = LiveServiceGenerator.createService(VideoRoomApi.class)
                .sendMessage(mRoomId, msg.fromUserId, GsonUtils.toJson(msg));
        mCalls.add(call);
        call.enqueue(new LiveCallbackAdapter<Result<JsonElement>>() {
            @Override
            public void onResponse(Result<JsonElement> response, Response<?> originalResponse, Throwable t) {
                if (mDestroyed) {
                    return;
                }
                // Success is dataCorrect alone; the msgId is recorded only when the reply data is
                // an object holding that field.
                boolean sent = dataCorrect;
                if (sent && response.data != null && response.data.isJsonObject()
                        && response.data.getAsJsonObject().has("msgId")) {
                    mSentIds.add(response.data.getAsJsonObject().get("msgId").getAsLong());
                }
                ArrayList<Integer> status = new ArrayList<>();
                status.add(sent ? MessageModel.MSG_SEND_SUCCESSED : MessageModel.MSG_SEND_FAILED);
                // The row captured above is handed back, so the adapter updates that very row with
                // the send status.
                mAdapter.notifyModelChanged(row, status);
            }
        });
    }

    public void onDestroy() {
        // Set before cancelling, so any callback that still runs sees it and leaves the screen
        // alone.
        mDestroyed = true;
        for (Call<?> call : mCalls) {
            call.cancel();
        }
        mCalls.clear();
    }
}
