/*
 * Subscribes the device to push delivery for the logged-in user and unsubscribes it again, both
 * through the shared PushManager. subscribe() packs the user id, token, app credentials, user
 * agent and device id into one PushParam. Both methods first consult PatchProxy and skip their
 * body when it reports a handled result.
 */
package com.cydetec.decorationworkflow.utils.push;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.utils.AppInfo;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.param.PushParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void subscribe(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8904, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no stored token (null or empty, per TextUtils.isEmpty), the call does nothing, so
        // calling subscribe before login registers nothing.
        if (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
            // The numeric user id becomes a String by concatenation with an empty string; for
            // example, id 42 becomes "42".
            PushParam pushParam = new PushParam(("" + UserPrefs.getInstance().getUserId()), 1, UserPrefs.getInstance().getAccessToken(), "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_SECRET", AppInfo.getUserAgent(), DeviceInfo.getDeviceID(context));
            PushManager.getInstance().subscribePush(pushParam);
        }
    }

    public static void close() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8905, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PushManager.getInstance().unSubscribePush();
    }
}
