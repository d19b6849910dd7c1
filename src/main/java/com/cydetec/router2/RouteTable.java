/*
 * Both methods add entries to a map the caller passes in; neither returns anything.
 */
package com.cydetec.router2;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * A module's route table, loaded by RouteTableHub as com.cydetec.router2.$Module$RouteTable.
 * It fills the URL-to-class and URL-to-static-method maps.
 */
public interface RouteTable {
    void getClassMapping(Map<String, Class<?>> map);

    void getMethodMapping(Map<String, Method> map);
}
