/*
 * Callback for conversation changes: changed conversations arrive as full beans, deleted ones only
 * as their ids.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.ConvBean;

import java.util.List;

/**
 * Conversation events: new or changed conversations (new message, config, unread) and deletions.
 */
public interface ConvListener {
    void onConvUpdate(List<ConvBean> convList);

    void onConvDelete(List<Long> convIds);
}
