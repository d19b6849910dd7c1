/*
 * A Gson exclusion strategy that skips any field carrying @IgnoreField with isEnabled true, and
 * never skips a whole class.
 */
package com.cydetec.decoration.workflow.base.browser.gson;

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
        // When a Robust patch installed in changeQuickRedirect handles this method, its boolean
        // replaces the annotation check below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false, 6418,
                new Class[]{FieldAttributes.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both the annotation type and the flag must match, so a field marked
        // @IgnoreField(isEnabled = false) is still kept.
        for (Annotation annotation : f.getAnnotations()) {
            if (annotation.annotationType() == IgnoreField.class
                    && ((IgnoreField) annotation).isEnabled())
                return true;
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
