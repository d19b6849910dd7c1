/*
 * Base class with an empty body for every message kind, so a listener such as LiveController's
 * count keeper overrides only the few kinds it needs and ignores the rest.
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

/** Empty {@link OnMessageListener}: subclasses override the kinds they handle. */
public class SimpleMessageImpl implements OnMessageListener {
    @Override
    public void onMsgText(ReceiveMessage message, Message.TextContent content) {
    }

    @Override
    public void onMsgUserOffLine(ReceiveMessage message, Message.ControlContent content) {
    }

    /**
     * Left empty here, so a subclass that doesn't override it ignores even the local stop that
     * stopLive dispatches.
     */
    @Override
    public void onMsgStopLive(ReceiveMessage message, Message.ControlContent content, LiveStopInfo liveStopInfo) {
    }

    @Override
    public void onMsgVideoRecord(ReceiveMessage message, Message.ControlContent content, VideoRecord videoRecord) {
    }

    /**
     * Subclasses that keep a like total override this; LiveController's counter passes the total
     * on to VideoController.setLikeCount.
     */
    @Override
    public void onMsgLikesIncrease(ReceiveMessage message, Message.ControlContent content, LikeCountsInfo likeCountsInfo) {
    }

    @Override
    public void onMsgAdmin(ReceiveMessage message, Message.CustomContent content, Admin admin) {
    }

    @Override
    public void onMsgRevoke(ReceiveMessage message, Message.ControlContent content, RevokeMsg revokeMsg) {
    }

    /**
     * Enter and leave both carry the room's new count, so a subclass tracking the online count
     * needs to override both, as LiveController's does.
     */
    @Override
    public void onMsgEnterRoom(ReceiveMessage message, Message.ControlContent content, EnterRoom enterRoom) {
    }

    @Override
    public void onMsgLeaveRoom(ReceiveMessage message, Message.ControlContent content, LeaveRoom leaveRoom) {
    }
}
