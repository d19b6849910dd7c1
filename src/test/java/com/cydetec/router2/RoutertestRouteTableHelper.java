package com.cydetec.router2;

import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

/**
 * Test-only helper version of the "routertest" table: one route its RouteTable also holds, one it
 * alone holds (as AppRouteTableHelper alone holds decorate/file/browser).
 */
public class RoutertestRouteTableHelper implements RouteTableHelper {
    @Override
    public void fillMapping(RouteTable table) {
        try {
            table.insert("beikesteward://routertest/greet", RoutertestRouteTableHelper.class.getDeclaredMethod("shout", String.class));
            table.insert("beikesteward://routertest/shout", RoutertestRouteTableHelper.class.getDeclaredMethod("shout", String.class));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String shout(@Param("name") String name) {
        return name.toUpperCase() + "!";
    }
}
