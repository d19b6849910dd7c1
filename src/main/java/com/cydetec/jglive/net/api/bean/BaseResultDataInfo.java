/*
 * Response wrapper with a typed data payload; success means the inherited code is exactly 2000.
 */
package com.cydetec.jglive.net.api.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class BaseResultDataInfo<T> extends BaseResultInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public T data;

    public boolean isSuccess() {
        return code == 2000;
    }

}
