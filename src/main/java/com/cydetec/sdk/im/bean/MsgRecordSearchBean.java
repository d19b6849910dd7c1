/*
 * One entry of the message-record search: a conversation and its matching messages, so results can
 * be shown grouped by conversation.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/**
 * Messages of one conversation that match a keyword.
 */
public class MsgRecordSearchBean {
    public ConvBean convBean;
    public List<Msg> msgList;

    public MsgRecordSearchBean(ConvBean convBean, List<Msg> msgList) {
        this.convBean = convBean;
        this.msgList = msgList;
    }
}
