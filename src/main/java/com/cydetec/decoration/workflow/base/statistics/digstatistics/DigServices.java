/*
 * Static entry point that hands a serialized event bean to the DigStaticManager singleton.
 * sendSaveLogMsg simply forwards to saveEvent, and a PatchProxy patch can replace either call.
 */
package com.cydetec.decoration.workflow.base.statistics.digstatistics;

import com.cydetec.decoration.workflow.base.statistics.digstatistics.model.DigActionBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DigServices {

    public static ChangeQuickRedirect changeQuickRedirect;

    private DigServices() {
    }

    public static void sendSaveLogMsg(DigActionBean bean) {

        if (PatchProxy.proxy(new Object[]{bean}, null, changeQuickRedirect, true, 6707, new Class[]{DigActionBean.class}, Void.TYPE).isSupported) {
            return;
        } else {
            saveEvent(bean);
        }
    }

    /**
     * 直接保存埋点日志
     */

    public static void saveEvent(DigActionBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, null, changeQuickRedirect, true, 6708, new Class[]{DigActionBean.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // The first call to getInstance creates and initializes the manager, so the first
            // event sent also sets up the upload client and worker thread.
            DigStaticManager.getInstance().saveData(bean);
        }
    }
}
