/*
 * Wraps the two maps it is given and writes into them directly, so each insert changes the
 * caller's maps in place and nothing is copied.
 */
package com.cydetec.router2.table;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Receives the routes of a RouteTableHelper into the hub's maps. A URL already mapped keeps its
 * first target, so a helper only adds the routes the module's RouteTable lacks.
 */
public class RouteTable {
    private final Map<String, Class<?>> mClassMap;
    private final Map<String, Method> mMethodMap;

    public RouteTable(Map<String, Class<?>> classMap, Map<String, Method> methodMap) {
        mClassMap = classMap;
        mMethodMap = methodMap;
    }

    public void insert(String uri, Class<?> target) {
        // This uses containsKey rather than a null check on get, so a URL mapped to null also
        // counts as taken.
        if (!mClassMap.containsKey(uri)) {
            mClassMap.put(uri, target);
        }
    }

    public void insert(String uri, Method target) {
        if (!mMethodMap.containsKey(uri)) {
            mMethodMap.put(uri, target);
        }
    }
}
