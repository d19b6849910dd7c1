/*
 * Lets any class reach two protected static helpers of Retrofit's CallAdapter.Factory: getRawType
 * and getParameterUpperBound forward to them unchanged, and the private constructor means no
 * instance is ever made.
 */
package com.cydetec.jglive.net.api.call;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;

/**
 * Reflection helpers for call adapters: Retrofit's own (protected) CallAdapter.Factory helpers,
 * reached through a subclass.
 */
public final class TypeUtils extends CallAdapter.Factory {

    private TypeUtils() {
    }

    public static Class<?> getRawType(Type type) {
        return CallAdapter.Factory.getRawType(type);
    }

    public static Type getParameterUpperBound(int index, ParameterizedType type) {
        return CallAdapter.Factory.getParameterUpperBound(index, type);
    }

    /**
     * Required because the factory is abstract; returning null tells Retrofit this factory adapts
     * no return type.
     */
    @Override
    public CallAdapter<?, ?> get(Type returnType, java.lang.annotation.Annotation[] annotations, retrofit2.Retrofit retrofit) {
        return null;
    }
}
