/*
 * Carries the payload of UserImpl.fetchAccountList, one AccountDetailInfo per followed account.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.List;

/**
 * The public (service) accounts the user follows.
 */
public class AccountListBean {
    public List<AccountDetailInfo> list;
}
