/*
 * Caption list adapter. addItem appends a message to a list capped at 100 entries, dropping the
 * oldest. bindItem shows each item as the sender name plus its content, with the name coloured by
 * row parity. removeRevoked deletes one entry per revoked id, searching from the newest. Each
 * change redraws the whole list with notifyDataSetChanged.
 */
package com.cydetec.jglive.activity.base;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.live.controller.im.entity.RevokeMsg;
import com.cydetec.jglive.R;
import com.cydetec.jglive.entity.CaptionItemBean;
import com.cydetec.jglive.util.ResourceUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 字幕滚动栏的适配器.
 */
public class CaptionAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Only add is overridden, so the cap holds only for items added that way. With 100 stored,
     * adding one more removes the first and leaves 100.
     */
    private List<CaptionItemBean> datas = new LinkedList<CaptionItemBean>() {
        @Override
        public boolean add(CaptionItemBean object) {
            if (size() + 1 > 100) {
                super.removeFirst();
            }
            return super.add(object);
        }
    };

    public CaptionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_caption_item, parent, false);
        return new ViewHolder(convertView);
    }

    public void bindItem(ViewHolder holder, int position) {
        CaptionItemBean messageItem = datas.get(position);
        // Items without a sender name skip the binding.
        if (messageItem != null && !TextUtils.isEmpty(messageItem.fromUserName)) {
            SpannableString contentString = new SpannableString(messageItem.fromUserName + " " + messageItem.content);
            ForegroundColorSpan colorSpan;
            // Even positions get one colour and odd positions the other. Dropping the oldest entry
            // shifts every position, so a kept message can change colour.
            if (position % 2 == 0) {
                colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_4BC0E7));
            } else {
                colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_F0E09F));
            }
            // The span covers only the name, up to the space that separates it from the content.
            contentString.setSpan(colorSpan, 0, messageItem.fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(contentString);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void addItem(CaptionItemBean messageItem) {
        datas.add(messageItem);
        notifyDataSetChanged();
    }

    public void removeRevoked(List<RevokeMsg.MsgId> revokedMsgIds) {
        // Null or empty input returns without a redraw.
        if (revokedMsgIds == null || revokedMsgIds.size() == 0 || datas == null) {
            return;
        }
        for (RevokeMsg.MsgId msgId : revokedMsgIds) {
            if (msgId == null) {
                continue;
            }
            // The scan starts at the newest entry and breaks at the first match, so each id
            // removes at most one caption.
            for (int i = datas.size() - 1; i >= 0; i--) {
                CaptionItemBean messageItem = datas.get(i);
                if (messageItem == null) {
                    continue;
                }
                if (msgId.msgId == messageItem.msgId) {
                    datas.remove(messageItem);
                    break;
                }
            }
        }

        // The list is redrawn even when no entry matched.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public ViewHolder(View convertView) {
            super(convertView);
            contentView = convertView.findViewById(R.id.tv_content);
        }
    }
}
