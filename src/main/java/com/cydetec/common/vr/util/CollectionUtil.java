/*
 * Null-tolerant emptiness check for any Collection, which a Robust PatchProxy hook can answer in
 * place of the body.
 */
package com.cydetec.common.vr.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;

public class CollectionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEmpty(Collection collection) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 5793,
                new Class[]{Collection.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null collection counts as empty, so callers can skip their own null check.
        return collection == null || collection.isEmpty();
    }
}
