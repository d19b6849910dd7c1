/*
 * Pairs a newly arrived message with the conversation it belongs to. The empty constructor lets a
 * reader create it before filling the public fields.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * A new message and its conversation, handed to IMPushListener. Field names as in
 * common.vr.bean.IMPushBean, which IMHelper reads back from JSON.
 */
public class IMPushBean {
    public ConvBean convBean;
    public Msg msg;

    public IMPushBean() {
    }

    public IMPushBean(ConvBean convBean, Msg msg) {
        this.convBean = convBean;
        this.msg = msg;
    }
}
