/*
 * Keeps an in-memory like total for one room under the instance lock. addLikeCount raises the
 * total and announces it locally through MessageManager. setLikeCount lets incoming totals catch
 * it up without ever lowering it.
 */
package com.ke.live.controller.video;

import com.ke.live.controller.LiveCallback;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.entity.LikeCountsInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;

/**
 * The room's like total: taps are added to it and the new total is told to the room's message
 * listeners as a "likes increase" (as the room's IM tells every member), then to the callback.
 */
public class VideoController {
    private final String roomId;
    private final String userId;
    private int likeCount;

    public VideoController(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    /** Starts from a total the room already has (from its messages); it never goes down. */
    public synchronized void setLikeCount(int count) {
        // E.g. at 40, a message carrying 38 is ignored and one carrying 45 sets 45.
        if (count > likeCount) {
            likeCount = count;
        }
    }

    public synchronized int getLikeCount() {
        return likeCount;
    }

    public void addLikeCount(int count, LiveCallback<Integer> callback) {
        // Zero or negative taps are refused with code -1 and nothing is announced.
        if (count <= 0) {
            if (callback != null) {
                callback.onError(-1, "like count must be positive");
            }
            return;
        }
        final int total;
        // Adding and reading happen under one lock, so the announced total matches this call's
        // addition even with concurrent taps.
        synchronized (this) {
            likeCount += count;
            total = likeCount;
        }
        final ReceiveMessage message = new ReceiveMessage();
        message.roomId = roomId;
        message.fromUserId = userId;
        MessageManager.getInstance().dispatch(roomId, new MessageManager.Delivery() {
            @Override
            public void deliver(OnMessageListener listener) {
                // LiveController's counter receives this too and calls setLikeCount with the same
                // total, which changes nothing.
                listener.onMsgLikesIncrease(message, new Message.ControlContent("likesIncrease", null), new LikeCountsInfo(total));
            }
        });
        // Runs after dispatch; off the main thread the listeners may hear the total later than the
        // callback.
        if (callback != null) {
            callback.onSuccess(total);
        }
    }
}
