/*
 * A route table that adds one fixed scheme URI mapped to FlutterContainerActivity into the map
 * passed in, and contributes no method mappings.
 */
package com.cydetec.router2;

import com.ke.flutter.view.FlutterContainerActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.Map;

public class Module_flutterRouteTable implements RouteTable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 7888, new Class[]{Map.class},
                void.class).isSupported) {
            return;
        }
        map.put("beikesteward://flutter/page", FlutterContainerActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {
    }
}
