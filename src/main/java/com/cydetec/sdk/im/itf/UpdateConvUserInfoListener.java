/*
 * Callback delivering the users whose name, avatar or remark changed, so conversations can
 * refresh.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/**
 * User info shown in conversations changed (name, avatar, remark).
 */
public interface UpdateConvUserInfoListener {
    void onUpdateConvUserInfo(List<ShortUserInfo> users);
}
