/*
 * Gson exclusion strategy that drops any field carrying IgnoreField with shouldSkip true, and
 * never excludes whole classes. Before its own check, shouldSkipField lets a Robust patch proxy
 * answer instead.
 */
package com.cydetec.common.browser.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Annotation;

public class IgnoreStrategy implements ExclusionStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // When the proxy reports isSupported, its boxed Boolean result is returned and the
        // annotation scan is bypassed.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false, 3551, new Class[]{FieldAttributes.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A field marked @IgnoreField(shouldSkip = false) is kept, since both the annotation type
        // and its flag must match.
        for (Annotation annotation : f.getAnnotations()) {
            if (annotation.annotationType() == IgnoreField.class && ((IgnoreField) annotation).shouldSkip()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
