/*
 * Kept at run time so it can be read by reflection from the Method when the route is called;
 * value() is required and every default is optional.
 */
package com.cydetec.router2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the request keys of one parameter of a routed static method. BaseHandle tries the keys in
 * order and falls back to the default of the parameter's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {
    /**
     * An array, so one parameter can accept any of several key spellings.
     */
    String[] value();

    int intDef() default 0;

    long longDef() default 0L;

    float floatDef() default 0f;

    double doubleDef() default 0d;

    byte byteDef() default 0;

    short shortDef() default 0;

    String strDef() default "";
}
