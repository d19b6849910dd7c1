/*
 * Marks a field for IgnoreStrategy to leave out of Gson output and input; setting isEnabled to
 * false keeps the field in.
 */
package com.cydetec.decoration.workflow.base.browser.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 加入此注解的字段会被IgnoreStrategy跳过
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreField {
    boolean isEnabled() default true;
}
