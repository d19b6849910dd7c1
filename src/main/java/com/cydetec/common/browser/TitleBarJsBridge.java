/*
 * Native bridge for a title bar: it builds button entries from function names and accepts share
 * settings as JSON.
 */
package com.cydetec.common.browser;

import com.cydetec.common.browser.model.ModelStub;

public interface TitleBarJsBridge extends NativeJsBridge {

    /**
     * Makes a button entry for the given function name.
     */
    ModelStub createRightButtonBean(String funcName);

    /**
     * 设置分享信息
     *
     * @param jsonData callback 、params
     */
    void setShareConfigInNative(String jsonData);

}
