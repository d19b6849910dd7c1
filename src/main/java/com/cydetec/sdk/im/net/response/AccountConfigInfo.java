/*
 * Server reply wrapping the list of public accounts, each with the user's own settings.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * The user's settings for all public accounts.
 */
public class AccountConfigInfo {
    public List<AccountDetailInfo> list;
}
