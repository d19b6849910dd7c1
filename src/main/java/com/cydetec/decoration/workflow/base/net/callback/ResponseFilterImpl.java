/*
 * Posts a BaseResultInfo to the default EventBus when its code is one of four listed values, and
 * otherwise does nothing; the body itself is never changed. When set as a LinkCallAdapter filter,
 * the post happens on the executor's thread just before callback.success receives the same
 * response.
 */
package com.cydetec.decoration.workflow.base.net.callback;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 对特定返回码的结果通过EventBus进行分发
 */

public class ResponseFilterImpl implements ResponseFilter<BaseResultInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doFilter(BaseResultInfo baseResultInfo) {
        if (PatchProxy.proxy(new Object[]{baseResultInfo}, this, changeQuickRedirect, false, 6550, new Class[]{BaseResultInfo.class}, void.class).isSupported) {
            return;
        } else {
            // Codes other than 4001, 20007, 21000 and 31001 fall to default and post nothing; the
            // posted event is the very object passed in, so subscribers and the success callback
            // share it.
            switch (baseResultInfo.getCode()) {
                case 4001:
                case 20007:
                case 21000:
                case 31001:
                    EventBus.getDefault().post(baseResultInfo);
                    break;
                default:
                    break;
            }
        }
    }
}
