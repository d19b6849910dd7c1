/*
 * Because of @Inherited, getAnnotation on a subclass that declares no Pid returns the nearest
 * superclass's Pid; runtime retention keeps it readable by reflection.
 */
package com.cydetec.sdk.analytics.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Product id of an activity (and its subclasses) in analytics events. */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Pid {
    String value();
}
