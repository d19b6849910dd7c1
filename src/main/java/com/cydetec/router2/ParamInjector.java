/*
 * obj is untyped, so one injector interface serves every kind of target class.
 */
package com.cydetec.router2;

/**
 * A generated $Target$$Router$$ParamInjector copies the route extras into the fields of an
 * activity or fragment.
 */
public interface ParamInjector {
    void inject(Object obj);
}
