package com.cydetec.router2;

import android.content.Context;

import com.cydetec.router2.annotation.Param;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Test-only module table ("routertest"): the app's own method routes target RtcManager / RtcLiveApi,
 * which are not in the build yet.
 */
public class RoutertestRouteTable implements RouteTable {
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {
        for (Method method : RoutertestRouteTable.class.getDeclaredMethods()) {
            if (method.getName().equals("greet")) {
                map.put("beikesteward://routertest/greet", method);
            }
        }
    }

    public static String greet(@Param("name") String name, @Param({"times", "count"}) int times,
                               @Param("context") Context context) {
        return name + " x" + times + " in " + context.getPackageName();
    }
}
