/*
 * Gathers one keyword's hits in five lists set once by the constructor: ordinary conversations,
 * contacts grouped by tag, group conversations, public accounts, and message records per
 * conversation.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.List;

/**
 * Result of IM.search: the five kinds of hits for one keyword.
 */
public class IMSearchBean {
    public List<ConvBean> commonConvList;
    public List<FollowTagBean> contactsList;
    public List<ConvBean> groupConvList;
    public List<AccountDetailInfo> accountList;
    public List<MsgRecordSearchBean> msgRecordList;

    /**
     * Argument order matches field order. Each list is stored as the caller passed it, null
     * included.
     */
    public IMSearchBean(List<ConvBean> commonConvList, List<FollowTagBean> contactsList, List<ConvBean> groupConvList, List<AccountDetailInfo> accountList, List<MsgRecordSearchBean> msgRecordList) {
        this.commonConvList = commonConvList;
        this.contactsList = contactsList;
        this.groupConvList = groupConvList;
        this.accountList = accountList;
        this.msgRecordList = msgRecordList;
    }
}
