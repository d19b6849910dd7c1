/*
 * Static reflection wrappers that return null on failure instead of throwing. A null result cannot
 * be told apart from a method that returned null or was void.
 */
package com.cydetec.decoration.workflow.base.utils;

import java.lang.reflect.Method;

/**
 * Reflection calls that answer null instead of throwing when the class or method is missing or
 * the call fails.
 */
public class ReflectHelper {

    /**
     * Calls the public method {@code methodName} of class {@code className} (loaded through the given
     * class loader) on {@code target}, choosing the one whose parameter count matches args.
     */
    public static Object invokeMethodByName(ClassLoader classLoader, String className, String methodName,
                                            Object target, Object[] args) {
        try {
            // Passing false loads the class without running its static initializers at lookup
            // time.
            Class<?> cls = Class.forName(className, false, classLoader);
            int count = args == null ? 0 : args.length;
            // getMethods covers public methods, including inherited ones. The first one matching
            // by name and parameter count wins, and argument types are not checked first, so a
            // type mismatch fails inside invoke and yields null.
            for (Method m : cls.getMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == count) {
                    // Null args are treated as no arguments. A null target only works for a static
                    // method.
                    return m.invoke(target, args == null ? new Object[0] : args);
                }
            }
        } catch (Throwable ignored) {
            // answer null
        }
        return null;
    }

    /** Calls the no-argument method {@code methodName} declared by cls or a superclass, whatever its visibility. */
    public static Object invokeDeclaredMethodNoArgs(Class<?> cls, Object target, String methodName) {
        // Searches from cls up through its superclasses, so the most derived declaration is the
        // one called.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(methodName);
                // setAccessible allows private and protected methods to be called as well.
                m.setAccessible(true);
                return m.invoke(target);
            } catch (NoSuchMethodException e) {
                // try the superclass
            } catch (Throwable t) {
                // Any failure other than "not declared here" ends the search at once, including an
                // exception thrown by the method itself; superclasses are not tried.
                return null;
            }
        }
        return null;
    }
}
