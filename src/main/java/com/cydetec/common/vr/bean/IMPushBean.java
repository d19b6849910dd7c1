/*
 * Pairs a conversation with one message. toString returns a patch's string when a patch handles
 * the call; otherwise it nests the toString output of both parts and prints null for a missing
 * part.
 */
package com.cydetec.common.vr.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMPushBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConvBean convBean;
    public Msg msg;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5533, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "IMPushBean{" +
                "convBean=" + convBean +
                ", msg=" + msg +
                '}';
    }
}
