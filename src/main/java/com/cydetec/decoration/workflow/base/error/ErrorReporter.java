/*
 * Sends a non-fatal error report through NonFatalErrorClient. upload starts an ErrorBuilder from
 * the constant 14, the message and the tag, adds the description and custom JSON, and calls
 * autoStackTrace. It then builds and uploads the report. A Robust patch can take over the whole
 * call.
 */
package com.cydetec.decoration.workflow.base.error;

import com.ke.non_fatal_error.NonFatalErrorClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorReporter {
    public static String exceptionTag = "exception";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void upload(String tag, String errorMsg,  String errorDescription, String customJson) {
        // A void method has no result to pass back, so a supported patch just ends the call before
        // anything is uploaded.
        if (PatchProxy.proxy(new Object[]{tag, errorMsg, errorDescription, customJson}, null, changeQuickRedirect, true, 6479,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        new NonFatalErrorClient.ErrorBuilder(14, errorMsg, tag)
                .errorDescription(errorDescription)
                .withCustomJson(customJson)
                .autoStackTrace()
                .build()
                .upload();
    }
}
