/*
 * Bundles the two start-up config answers so one callback can receive both. The general config
 * arrives as its own response type, while the strong-remind options arrive wrapped in
 * BaseResponse.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.UserConfigResponse;

/**
 * Both user-config answers fetched at start-up.
 */
public class UserConfigBean {
    public UserConfigResponse userConfigResponse;
    public BaseResponse<StrongeRemindOptionBean> strongeRemindOptionBeanBaseResponse;

    public UserConfigBean(UserConfigResponse userConfigResponse, BaseResponse<StrongeRemindOptionBean> strongeRemindOptionBeanBaseResponse) {
        this.userConfigResponse = userConfigResponse;
        this.strongeRemindOptionBeanBaseResponse = strongeRemindOptionBeanBaseResponse;
    }
}
