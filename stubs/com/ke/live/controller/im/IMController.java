// Stand-in for the live SDK's room-chat sender, com.ke.live.controller.im.IMController: it rides on
// the live cloud's IM, which cannot be had here, so every send is answered "not connected".
package com.ke.live.controller.im;

import android.os.Handler;
import android.os.Looper;

import com.ke.live.controller.im.entity.SendMessage;

/**
 * Sends this user's text to the room's chat. The room chat rides on the live cloud's IM, which this
 * build does not have: every send is answered with {@link #ERR_NOT_CONNECTED} and says so.
 */
public class IMController {
    public static final int ERR_NOT_CONNECTED = -1;
    public static final String MSG_NOT_CONNECTED = "直播聊天未连接（此版本没有直播云 IM）";

    private final String roomId;
    private final String userId;
    private OnSendMessageListener sendMessageListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IMController(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    public void sendMessage(String text) {
        final SendMessage message = new SendMessage();
        message.roomId = roomId;
        message.fromUserId = userId;
        message.text = text;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sendMessageListener != null) {
                    sendMessageListener.onError(ERR_NOT_CONNECTED, MSG_NOT_CONNECTED, message);
                }
            }
        });
    }
}
