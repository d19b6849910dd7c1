/*
 * Reports which of three app variants is running. Each static method first lets a Robust patch
 * answer through PatchProxy. Otherwise getCurrentApp returns FOREMAN. The three is* checks all
 * compare against getCurrentApp, so patching that one method changes all three results.
 */
package com.cydetec.decoration.workflow.base.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AppConfiguration {
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum CurrentApp{
        FOREMAN,
        ASSISTANT,
        CHANNEL;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static CurrentApp getCurrentApp(){
        // A patch result takes the place of the fixed FOREMAN value below, which is the only way
        // this method returns another variant.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6467, new Class[0], CurrentApp.class);
        if (result.isSupported) {
            return (CurrentApp) result.result;
        }
        //代码里写死
        return CurrentApp.FOREMAN;
    }

    public static boolean isForeman(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6468, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Unpatched, this is true, and isAssistant and isChannel are false, since getCurrentApp
        // returns FOREMAN.
        return getCurrentApp() == CurrentApp.FOREMAN;
    }

    public static boolean isAssistant(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6469, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getCurrentApp() == CurrentApp.ASSISTANT;
    }

    public static boolean isChannel(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6470, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getCurrentApp() == CurrentApp.CHANNEL;
    }

}
