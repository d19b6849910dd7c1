package com.cydetec.common.browser;

import com.cydetec.common.browser.model.RightButtonBean;

import java.util.List;

/**
 * Authority operations take JSON strings and report through AuthorityJsHandler.EmptyCallback
 * instead of return values.
 */
public interface JsAuthorityBridge {

    void setTitleConfig(String funcName, String jsonParam);

    void setAuthorityList(List<RightButtonBean> list);

    void setShareConfig(String jsonParam,String callBack);

    void checkAuthority(String jsonParam, AuthorityJsHandler.EmptyCallback callback);

    void requestAuthority(String jsonParam, AuthorityJsHandler.EmptyCallback callback);

    void loadAuthority(String jsonParam, AuthorityJsHandler.EmptyCallback callback);

    void deleteAuthority(String jsonParam, AuthorityJsHandler.EmptyCallback callback);

    void refreshAuthority(String jsonParam, AuthorityJsHandler.EmptyCallback callback);
}
