/*
 * Null-tolerant emptiness checks for collections and maps. Both treat null the same as an empty
 * container, so callers need no separate null test. Both overloads defer to a PatchProxy patch
 * when one handles the call.
 */
package com.cydetec.decoration.workflow.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.Map;

/**
 * 此方法判断集合可以避免空指针
 */
public class CollectionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lists, sets and any other Collection take this overload. A bare literal null matches both
     * overloads equally and does not compile without a cast.
     */
    public static boolean isEmpty( Collection collection ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 6776, new Class[]{Collection.class}, Boolean.TYPE);
        if( !result.isSupported) {
            return collection == null || collection.isEmpty();
        } else {
            return (Boolean) result.result;
        }
    }

    //ArrayList是Collection的子类

    /**
     * 判断Map是否为空
     *
     * @param map 无论为null ， isEmpty 返回true
     */
    public static boolean isEmpty( Map map ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 6778, new Class[]{Map.class}, Boolean.TYPE);
        if( !result.isSupported) {
            return map == null || map.isEmpty();
        } else {
            return (Boolean) result.result;
        }
    }

}
