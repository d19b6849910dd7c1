/*
 * Thin wrapper over the gson-extras factory, so callers depend on this class alone. Every method
 * forwards to the wrapped instance. registerSubtype returns this, so labels can be chained before
 * the factory is added to a Gson builder.
 */
package com.ke.live.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * The live core's name for Gson's polymorphic factory (gson-extras): a value of the base type is read
 * as the subtype whose label its type field holds. Hands on to the library's factory.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {
    private final com.google.gson.typeadapters.RuntimeTypeAdapterFactory<T> factory;

    private RuntimeTypeAdapterFactory(com.google.gson.typeadapters.RuntimeTypeAdapterFactory<T> factory) {
        this.factory = factory;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName) {
        return new RuntimeTypeAdapterFactory<>(com.google.gson.typeadapters.RuntimeTypeAdapterFactory.of(baseType, typeFieldName));
    }

    /**
     * Returns this for chaining; the library throws IllegalArgumentException when a type or label
     * is repeated.
     */
    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        factory.registerSubtype(type, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // Gives null for any type other than the base type, which lets Gson try its other
        // factories. Reading a label that was never registered fails with JsonParseException.
        return factory.create(gson, type);
    }
}
