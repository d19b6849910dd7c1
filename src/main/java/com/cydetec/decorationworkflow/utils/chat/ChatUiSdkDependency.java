/*
 * Tells the chat UI who the current user is and whether it runs in debug. getMyInfo rebuilds a
 * MyInfoBean from the user-info JSON stored in UserPrefs on each call, keeping the last parsed
 * name and avatar in fields.
 */
package com.cydetec.decorationworkflow.utils.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;
import com.cydetec.sdk.chatui.init.dependency.IChatUiSdkDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatUiSdkDependency implements IChatUiSdkDependency {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hold the values from the last successful parse; if a later parse throws or yields null,
     * these older values are used, or null if no parse has succeeded yet.
     */
    private String headUrl;
    private String userName;

    @Override // com.cydetec.sdk.chatui.init.dependency.IChatUiSdkDependency
    public MyInfoBean getMyInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8879, new Class[0], MyInfoBean.class);
        if (proxy.isSupported) {
            return (MyInfoBean) proxy.result;
        }
        String userInfo = UserPrefs.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                LoginBean.UserVOBean userVOBean = JSON.parseObject(userInfo, LoginBean.UserVOBean.class);
                if (userVOBean != null) {
                    this.headUrl = userVOBean.getHeadUrl();
                    this.userName = userVOBean.getRealName();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The org fields and the two empty strings are always blank, and the id is the stored
            // ucid as text.
            return new MyInfoBean("" + UserPrefs.getInstance().getClientUcid(), this.userName, this.headUrl, "", "", new UserOrgBean("", ""));
        }
        // No stored user info means no identity is returned.
        return null;
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.IChatUiSdkDependency
    public boolean isDebug() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8878, new Class[0], Boolean.TYPE);
        // Debug follows CommonSdk's registered dependency rather than a flag of its own.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : CommonSdk.getDependency().isDebug();
    }
}
