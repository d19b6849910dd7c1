/*
 * Adds a typed data payload to the fields of BaseResultInfo; getData returns the public field as
 * it is.
 */
package com.cydetec.decoration.workflow.base.net.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class BaseResultDataInfo<T> extends BaseResultInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T data;

    public T getData() {
        return data;
    }
}
