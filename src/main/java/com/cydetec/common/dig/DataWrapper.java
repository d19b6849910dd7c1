/*
 * Groups a list of per-item dig data, shared DigParams and a DigCallBack into one object. Fields
 * are package-private, so code in this package reads them directly; mUpLoadPolicy is not set by
 * the constructor and starts at 0.
 */
package com.cydetec.common.dig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 上传以及本地存储数据包装类
 */
public class DataWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    List<DigPostItemData> mPrivateData;
    DigParams mPublicData;
    DigCallBack mCallBack;
    /**
     * Left at 0 by the constructor; toString reports whatever value other code has written.
     */
    int mUpLoadPolicy;

    /**
     * Parameter names differ from the fields: mISWData becomes mPrivateData and mPPMData becomes
     * mPublicData.
     */
    public DataWrapper(List<DigPostItemData> mISWData, DigParams mPPMData, DigCallBack mDigCallBack) {
        mCallBack = mDigCallBack;
        mPrivateData = mISWData;
        mPublicData = mPPMData;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3600, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Concatenation calls toString on the list, params and callback, printing null for any
        // unset one.
        return "DataWrapper{mPrivateData=" + this.mPrivateData + ", mPublicData=" + this.mPublicData + ", mCallBack=" + this.mCallBack + ", mUpLoadPolicy=" + this.mUpLoadPolicy + '}';
    }
}
