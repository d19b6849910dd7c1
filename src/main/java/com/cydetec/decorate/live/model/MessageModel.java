/*
 * Turns one chat Message into a list row for OrdinaryAdapter. getLayoutRes names the row layout.
 * The full bindData builds a coloured sender label followed by the message's text payloads. The
 * payload overload of bindData only shows or hides the send-failure indicator, so a status change
 * can refresh the row without rebuilding its text. The two status constants are the values that
 * overload expects as the first element of an ArrayList<Integer> payload.
 */
package com.cydetec.decorate.live.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ke.live.im.entity.Message;
import com.cydetec.decorate.live.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MessageModel extends OrdinaryAdapter.LoadMoreModel {

    /**
     * Status codes read by the partial bind. Any other value leaves the failure indicator as it
     * is.
     */
    public static final int MSG_SEND_SUCCESSED = 0;
    public static final int MSG_SEND_FAILED = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    private Message message;

    public MessageModel(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.live_im_model_msg_layout;
    }

    @Override public void bindData(OrdinaryAdapter.CachedViewHolder helper) {
        // When PatchProxy reports the call as supported, the redirected implementation has handled
        // it and the normal body is skipped. Both bind methods start with this guard.
        if (PatchProxy.proxy(new Object[]{helper}, this, changeQuickRedirect, false, 4267, new Class[]{OrdinaryAdapter.CachedViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bindData(helper);
        if (message != null && helper != null) {
            TextView tv_msg = (TextView)helper.findViewById(R.id.tv_msg);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // With no user info or an empty nickname, the row starts with the visitor string
            // followed by the raw sender id, so it never begins without a name.
            if (message.fromUserInfo != null && !TextUtils.isEmpty(message.fromUserInfo.nickname)) {
                builder.append(message.fromUserInfo.nickname);
            } else {
                builder.append(tv_msg.getResources().getString(R.string.visitor));
                builder.append(message.fromUserId);
            }
            builder.append(" ");//把昵称和内容隔开
            // The span covers only what has been appended so far: the name and the trailing space.
            // For the nickname "Ann" it covers 0..4. Because the span is exclusive-exclusive,
            // message text appended later does not take on the fixed colour.
            builder.setSpan(new ForegroundColorSpan(0xff60cece), 0, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only text payloads that have content contribute. Other payload kinds are skipped,
            // and several text payloads are joined with no separator.
            if (message.payload != null) {
                for (Message.Payload payload : message.payload) {
                    if (payload instanceof Message.TextPayload) {
                        Message.TextPayload textPayload = (Message.TextPayload) payload;
                        if (textPayload.content != null) {
                            builder.append(textPayload.content.text);
                        }
                    }
                }
            }
            tv_msg.setText(builder);
        }
    }

    @Override
    public void bindData(OrdinaryAdapter.CachedViewHolder helper, List<Object> payloads) {
        if (PatchProxy.proxy(new Object[]{helper, payloads}, this, changeQuickRedirect, false, 4268, new Class[]{OrdinaryAdapter.CachedViewHolder.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bindData(helper, payloads);
        // Only the first payload is inspected, and only when it is an ArrayList. Comparing its
        // first Integer with the constants unboxes it, so values are compared rather than object
        // identity.
        if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof ArrayList) {
            ArrayList<Integer> payloadList = (ArrayList<Integer>) payloads.get(0);
            if (payloadList != null && !payloadList.isEmpty()) {
                View fl_send_message_failed = helper.findViewById(R.id.fl_send_message_failed);
                if (payloadList.get(0) == MSG_SEND_SUCCESSED) {
                    fl_send_message_failed.setVisibility(View.GONE);
                } else if (payloadList.get(0) == MSG_SEND_FAILED) {
                    fl_send_message_failed.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
