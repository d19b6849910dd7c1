/*
 * One callback per room message kind, each given the received message, its content part and, for
 * most kinds, a parsed payload.
 */
package com.ke.live.controller.im;

import com.ke.live.controller.im.entity.Admin;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LikeCountsInfo;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.RevokeMsg;
import com.ke.live.controller.im.entity.VideoRecord;

/** The messages of a live room, by kind. */
public interface OnMessageListener {
    void onMsgText(ReceiveMessage message, Message.TextContent content);

    void onMsgUserOffLine(ReceiveMessage message, Message.ControlContent content);

    /**
     * Also called locally by LiveController.stopLive with command "stopLive" when the anchor ends
     * the live.
     */
    void onMsgStopLive(ReceiveMessage message, Message.ControlContent content, LiveStopInfo liveStopInfo);

    void onMsgVideoRecord(ReceiveMessage message, Message.ControlContent content, VideoRecord videoRecord);

    /**
     * Carries the new total rather than an increment; VideoController dispatches its own taps this
     * way with command "likesIncrease".
     */
    void onMsgLikesIncrease(ReceiveMessage message, Message.ControlContent content, LikeCountsInfo likeCountsInfo);

    /**
     * The only kind that comes with custom content instead of control content.
     */
    void onMsgAdmin(ReceiveMessage message, Message.CustomContent content, Admin admin);

    void onMsgRevoke(ReceiveMessage message, Message.ControlContent content, RevokeMsg revokeMsg);

    /**
     * enterRoom holds the room's count after the entry, which LiveController copies as its online
     * count.
     */
    void onMsgEnterRoom(ReceiveMessage message, Message.ControlContent content, EnterRoom enterRoom);

    void onMsgLeaveRoom(ReceiveMessage message, Message.ControlContent content, LeaveRoom leaveRoom);
}
