/*
 * All routes go through insert, so a URL that is already mapped is never replaced.
 */
package com.cydetec.router2.table;

/**
 * The other route-table version ($Module$RouteTableHelper): inserts its routes into a RouteTable.
 */
public interface RouteTableHelper {
    void fillMapping(RouteTable table);
}
