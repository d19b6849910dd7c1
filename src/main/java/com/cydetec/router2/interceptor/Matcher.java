package com.cydetec.router2.interceptor;

import android.content.Context;
import android.net.Uri;

/**
 * Uri 和 Action 匹配器接口
 */
public interface Matcher extends Comparable<Matcher> {

    /**
     * 尝试匹配Uri和Action，匹配成功返回 true，匹配失败返回 false
     */
    boolean match(Context appContext, Uri uri, String action);
}
