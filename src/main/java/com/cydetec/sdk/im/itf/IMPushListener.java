/*
 * Callback receiving a push bean, with its conversation, for each message from another user.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.IMPushBean;

/**
 * A new message from someone else arrived: its conversation and the message.
 */
public interface IMPushListener {
    void onIMPushArrived(IMPushBean pushBean);
}
