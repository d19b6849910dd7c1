/*
 * Runtime-visible field marker read by IgnoreStrategy, which excludes the field from Gson while
 * shouldSkip is true.
 */
package com.cydetec.common.browser.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface IgnoreField {
    boolean shouldSkip() default true;
}
