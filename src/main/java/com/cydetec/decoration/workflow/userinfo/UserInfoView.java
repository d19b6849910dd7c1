/*
 * View contract for a screen that shows a user's base info, wallet and a list of users; it adds
 * these display callbacks to the loading-view contract.
 */
package com.cydetec.decoration.workflow.userinfo;

import com.cydetec.decorationworkflow.commons.bean.UserBaseInfoBean;
import com.cydetec.decorationworkflow.commons.bean.UserInfoVo;
import com.cydetec.decorationworkflow.commons.bean.WalletBean;
import com.cydetec.decoration.workflow.base.view2.LoadingView;

import java.util.List;

public interface UserInfoView extends LoadingView {

    void showUserBaseInfo(UserBaseInfoBean userBaseInfoBean);

    void showWallet(WalletBean wallet);

    void showUserList(List<UserInfoVo> dataList);
}
