/*
 * Both factory methods end in the private constructor, which wraps Retrofit's own Gson factory;
 * the two converter lookups are passed to it unchanged.
 */
package com.cydetec.httpservice.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts request and response bodies to and from JSON with Gson (as Retrofit's converter-gson).
 */
public final class GsonConverterFactory extends Converter.Factory {

    private final retrofit2.converter.gson.GsonConverterFactory delegate;

    public static GsonConverterFactory create() {
        // Uses a default Gson with no custom adapters.
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // Fails at creation with a message naming the argument, rather than later inside Retrofit.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
    }

    private GsonConverterFactory(retrofit2.converter.gson.GsonConverterFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Retrofit's Gson factory accepts every type, so this factory belongs after any more
        // specific converter factory.
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
