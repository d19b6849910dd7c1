/*
 * Callbacks the chat presenter drives on the room screen. It first installs the list's layout
 * manager and adapter, then scrolls to the newest row after each added message. Each loaded
 * message goes to one callback, chosen by its payload type and by the command's name.
 */
package com.cydetec.decorate.live.listener;

import android.support.v7.widget.RecyclerView;

import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;

/**
 * The room screen as the chat presenter sees it: the chat list, and the room's messages by kind.
 */
public interface LiveMessageListener {
    void setMessageLayoutManager(RecyclerView.LayoutManager layoutManager);

    void setMessageAdapter(RecyclerView.Adapter adapter);

    /**
     * Position is an adapter index; the chat presenter always passes the last row, which is the
     * item count minus one.
     */
    void scrollMessageTo(int position);

    void scrollMessageBy(int dy);

    /** Someone entered the room. */
    void onMessageReceived(ReceiveMessage msg, Message.ControlContent content);

    /** A room command this screen has no own handler for. */
    void onControlMessage(ReceiveMessage msg, Message.ControlContent controlContent);

    void onChatMessage(ReceiveMessage msg, Message.ControlContent controlContent);

    void onSystemNotice(String content);

    void onGiftMessage(ReceiveMessage msg, Message.ControlContent controlContent);

    void onLikeMessage(ReceiveMessage msg, Message.ControlContent controlContent);

    void onShareMessage(ReceiveMessage msg, Message.ControlContent controlContent);
}
