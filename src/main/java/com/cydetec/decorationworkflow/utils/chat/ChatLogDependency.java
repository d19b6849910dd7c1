/*
 * Gives the shared log library its settings: a fixed file log level of 1 and a debug flag taken
 * from whether the server URL uses HTTPS.
 */
package com.cydetec.decorationworkflow.utils.chat;

import com.cydetec.common.log.dependency.LogDependency;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatLogDependency implements LogDependency {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.cydetec.common.log.dependency.LogDependency
    public int getFileLogLevel() {
        return 1;
    }

    @Override // com.cydetec.common.log.dependency.LogDependency
    public boolean isDebug() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8888, new Class[0], Boolean.TYPE);
        // Without a runtime replacement the debug flag is exactly URL.isStartWithHttps() at call
        // time, so it follows server selection.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : URL.isStartWithHttps();
    }
}
