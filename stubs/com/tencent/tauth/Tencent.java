/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent, the QQ sign-in/share service), which
 * no registry serves. There is no QQ service behind it: a share is answered at once through
 * IUiListener.onError with "QQ is not installed" (code -6, the SDK's own code for that case), and
 * nothing leaves the device.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", "no QQ service in this build"));
        }
    }
}
