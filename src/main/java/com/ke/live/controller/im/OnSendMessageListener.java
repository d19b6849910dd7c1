package com.ke.live.controller.im;

import com.ke.live.controller.im.entity.SendMessage;

/** Outcome of sending a room message. */
public interface OnSendMessageListener {
    void onError(int code, String msg, SendMessage sendMessage);

    void onSuccess(SendMessage sendMessage);
}
