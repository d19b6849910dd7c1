/*
 * Calls a method found by reflection on a class loaded through a chosen class loader, caching the
 * Method after the first successful lookup.
 */
package com.ke.eventbus;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls one static (or instance) method of a class as loaded by a given class loader, so a plugin
 * reaches the host's copy of PluginEventBusManager. The method is looked up on first call; a class or
 * method that cannot be found, or a call that throws, is logged and gives null.
 */
public class MethodInvoker {
    private static final String TAG = "MethodInvoker";

    private final ClassLoader mClassLoader;
    private final String mClassName;
    private final String mMethodName;
    private final Class<?>[] mParamTypes;
    private Method mMethod;

    public MethodInvoker(ClassLoader classLoader, String className, String methodName, Class<?>[] paramTypes) {
        mClassLoader = classLoader;
        mClassName = className;
        mMethodName = methodName;
        mParamTypes = paramTypes;
    }

    public Object call(Object target, Object... args) {
        try {
            if (mMethod == null) {
                // initialize true runs the class's static initializers on first load.
                // getDeclaredMethod finds only methods declared on that class itself, not
                // inherited ones, and setAccessible lets private ones be called.
                Class<?> clazz = Class.forName(mClassName, true, mClassLoader);
                Method method = clazz.getDeclaredMethod(mMethodName, mParamTypes);
                method.setAccessible(true);
                mMethod = method;
            }
            // target is ignored for a static method. A failed lookup leaves mMethod null, so the
            // next call tries again. Only Exception is caught, so an Error such as
            // ExceptionInInitializerError reaches the caller.
            return mMethod.invoke(target, args);
        } catch (Exception e) {
            Log.e(TAG, "call " + mClassName + "." + mMethodName + " failed", e);
            return null;
        }
    }
}
