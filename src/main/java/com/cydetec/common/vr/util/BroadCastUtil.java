/*
 * Sends a broadcast whose action is the caller-supplied finish action and carries one string under
 * the key "extra", so any receiver registered for that action can react to it.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BroadCastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void sendFinishActivityBroadcast(Context context, String finishActivityAction, String extra) {
        // Robust hot-patch hook: when a patch in changeQuickRedirect claims this method, the
        // patched code has already run and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{context, finishActivityAction, extra}, null, changeQuickRedirect, true, 5792,
                new Class[]{Context.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(finishActivityAction);
        Bundle bundle = new Bundle();
        // Receivers must read the string back with the key "extra"; a null extra is stored as
        // null.
        bundle.putString("extra", extra);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
