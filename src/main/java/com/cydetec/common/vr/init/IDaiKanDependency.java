/*
 * Declares one hook that maps a URL string to an untyped result object.
 */
package com.cydetec.common.vr.init;

public interface IDaiKanDependency {
    Object actionWithUrl(String url);
}
