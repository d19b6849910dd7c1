/*
 * Declares the native calls a page makes for title settings, share settings and authorities. The
 * five authority calls each take a JSON string and answer through a callback.
 */
package com.cydetec.common.browser;

import com.cydetec.common.browser.model.ModelStub;

import java.util.List;

/**
 * Authority operations take JSON strings and report through HybridBridge.EmptyCallback
 * instead of return values.
 */
public interface JsAuthorityBridge {

    void setTitleConfig(String funcName, String jsonParam);

    /**
     * Takes the list of entries that the other authority calls are checked against.
     */
    void setAuthorityList(List<ModelStub> list);

    /**
     * The callback name is passed as a string, while the other calls here take a callback object.
     */
    void setShareConfig(String jsonParam,String callBack);

    void checkAuthority(String jsonParam, HybridBridge.EmptyCallback callback);

    void requestAuthority(String jsonParam, HybridBridge.EmptyCallback callback);

    void loadAuthority(String jsonParam, HybridBridge.EmptyCallback callback);

    void deleteAuthority(String jsonParam, HybridBridge.EmptyCallback callback);

    void refreshAuthority(String jsonParam, HybridBridge.EmptyCallback callback);
}
