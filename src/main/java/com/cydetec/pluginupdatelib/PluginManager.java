/*
 * Keeps a thread-safe registry of plugin beans keyed by plugin path, and looks up installed plugin
 * metadata through LjPlugin. addPlugin and removePlugin change the registry, while getPluginInfo
 * does not read it and goes straight to LjPlugin.
 */
package com.cydetec.pluginupdatelib;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.pluginupdatelib.model.PluginBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ConcurrentHashMap lets registry calls from different threads run without outside locking,
     * and the iteration in removePlugin does not throw ConcurrentModificationException.
     */
    private static final ConcurrentHashMap<String, PluginBean> sPlugins = new ConcurrentHashMap<>();

    public static void addPlugin(String pluginPath, PluginBean pluginBean) {
        if (PatchProxy.proxy(new Object[]{pluginPath, pluginBean}, null, changeQuickRedirect, true, 10366, new Class[]{String.class, PluginBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adding under a path that is already present replaces the earlier bean.
        sPlugins.put(pluginPath, pluginBean);
    }

    public static void removePlugin(PluginBean pluginBean) {
        if (PatchProxy.proxy(new Object[]{pluginBean}, null, changeQuickRedirect, true, 10367, new Class[]{PluginBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Entries match by name and version, not by the path key. Only the first matching entry
        // found is removed, and the map's iteration order is unspecified, so when two paths hold
        // the same name and version, either one may go.
        Iterator<Map.Entry<String, PluginBean>> iterator = sPlugins.entrySet().iterator();
        while (true) {
            if (iterator.hasNext()) {
                PluginBean pb = iterator.next().getValue();
                // A stored bean with a null name throws NullPointerException here.
                if (pb.getPluginName().equals(pluginBean.getPluginName()) && pb.getPluginVersion() == pluginBean.getPluginVersion()) {
                    iterator.remove();
                    break;
                }
            } else {
                break;
            }
        }
    }

    public static PluginInfo getPluginInfo(String pluginName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pluginName}, null, changeQuickRedirect, true, 10369, new Class[]{String.class}, PluginInfo.class);
        if (proxy.isSupported) {
            return (PluginInfo) proxy.result;
        }
        return LjPlugin.getPluginInfo(pluginName);
    }
}
