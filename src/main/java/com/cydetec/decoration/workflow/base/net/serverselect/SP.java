/*
 * Holds one lazily created ShareStorage for the file name "publicSP" and exposes the key name
 * "server" under which the chosen server address is stored.
 */
package com.cydetec.decoration.workflow.base.net.serverselect;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SP {
    public static ChangeQuickRedirect changeQuickRedirect;
    //公用存储文件名
    private static final String publicSP = "publicSP";
    //服务器链接
    public static final String server = "server";

    /**
     * Created on the first getPublic call with the context from AppHolder, after which the same
     * instance is returned.
     */
    private static ShareStorage publicStorage;

    public static ShareStorage getPublic() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6570, new Class[0], ShareStorage.class);
        if (patchProxyResult.isSupported) {
            return (ShareStorage) patchProxyResult.result;
        }
        if (publicStorage == null) {
            publicStorage = new ShareStorage(AppHolder.getContext(), publicSP);
        }
        return publicStorage;
    }
}
