/*
 * Reports a non-fatal error through the NonFatalErrorClient builder, with module, tag,
 * description, custom JSON and an automatic stack trace, after first offering the call to a Robust
 * PatchProxy hook.
 */
package com.cydetec.common.vr.util;

import com.ke.non_fatal_error.NonFatalErrorClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoggerToHaiShen {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void upload(String module, String tag, String description, String customJson) {
        if (PatchProxy.proxy(new Object[]{module, tag, description, customJson}, null, changeQuickRedirect, true, 5838,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Any Exception from building or uploading the report is caught and printed, so reporting
        // does not throw into the caller.
        try {
            new NonFatalErrorClient.ErrorBuilder(13, tag, module)
                    .errorDescription(description)
                    .withCustomJson(customJson)
                    .autoStackTrace()
                    .build()
                    .upload();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
