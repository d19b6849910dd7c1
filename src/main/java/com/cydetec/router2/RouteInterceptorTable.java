/*
 * Works by filling the map the caller passes in rather than returning one; the keys are
 * priorities.
 */
package com.cydetec.router2;

import java.util.Map;

/**
 * A module's interceptor table ($Module$RouteInterceptorTable): priority to IRouteInterceptor class.
 */
public interface RouteInterceptorTable {
    void getInterceptorMapping(Map<Integer, Class<?>> map);
}
