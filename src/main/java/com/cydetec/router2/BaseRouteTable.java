/*
 * A route table that adds one fixed scheme URI mapped to the video player Activity into the map it
 * is given, replacing any existing entry for that key, and adds no method mappings.
 */
package com.cydetec.router2;

import com.cydetec.decoration.workflow.base.videoplayer.VideoPlayerActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.Map;

public class BaseRouteTable implements RouteTable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getClassMapping(Map<String, Class<?>> classMap) {
        if (PatchProxy.proxy(new Object[]{classMap}, this, changeQuickRedirect, false, 7884, new Class[]{Map.class},
                void.class).isSupported) {
            return;
        }
        classMap.put("beikejinggong://decorate/video/player", VideoPlayerActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> methodMap) {

    }
}
