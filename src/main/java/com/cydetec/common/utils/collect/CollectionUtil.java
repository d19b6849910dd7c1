/*
 * Adds the negated form of the inherited isEmpty, so a null collection gives false.
 */
package com.cydetec.common.utils.collect;

import java.util.Collection;

/**
 * Collection checks; isEmpty (null counts as empty) comes from the VR module's copy.
 */
public class CollectionUtil extends com.cydetec.common.vr.util.CollectionUtil {

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }
}
