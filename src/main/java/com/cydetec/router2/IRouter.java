/*
 * A chainable route builder. Every setter returns an IRouter, so one expression sets up a request
 * and one terminal method runs it. navigate returns a success flag and call returns the routed
 * method's result.
 */
package com.cydetec.router2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * One route request being built: setters return the builder, navigate and call run it.
 */
public interface IRouter {
    /**
     * navigate(Fragment) starts for a result only when this code is zero or more.
     */
    IRouter requestCode(int requestCode);

    /**
     * These values rank below the with(key, value) values: on a shared key, the keyed value wins
     * in both the extras and the routed method's data.
     */
    IRouter with(Bundle bundle);

    IRouter setPluginPackageName(String pluginPackageName);

    IRouter with(String key, Bundle value);

    IRouter with(String key, Byte value);

    IRouter with(String key, Short value);

    IRouter with(String key, Integer value);

    IRouter with(String key, Long value);

    IRouter with(String key, Character value);

    IRouter with(String key, Boolean value);

    IRouter with(String key, Float value);

    IRouter with(String key, Double value);

    IRouter with(String key, String value);

    IRouter with(String key, CharSequence value);

    IRouter with(String key, byte[] value);

    IRouter with(String key, short[] value);

    IRouter with(String key, int[] value);

    IRouter with(String key, long[] value);

    IRouter with(String key, char[] value);

    IRouter with(String key, boolean[] value);

    IRouter with(String key, CharSequence[] value);

    IRouter with(String key, String[] value);

    IRouter with(String key, float[] value);

    IRouter with(String key, double[] value);

    IRouter with(String key, ArrayList value);

    IRouter with(String key, SparseArray value);

    /**
     * Router's call() hands the interceptors only the Context stored under the key "context"; a
     * Context under any other key is not used for that.
     */
    IRouter with(String key, Context value);

    IRouter with(String key, IRouterCallback callback);

    IRouter addFlags(int flags);

    IRouter setData(Uri data);

    IRouter setType(String type);

    IRouter setAction(String action);

    /**
     * If both are zero, the default transition is left alone; otherwise the pair is applied after
     * a successful start from an Activity.
     */
    IRouter anim(int enterAnim, int exitAnim);

    /**
     * Opens the activity registered for the URL. Returns false when nothing can be opened.
     */
    boolean navigate(Context context);

    /**
     * Opens the activity from the fragment, so a result (requestCode) comes back to it.
     */
    boolean navigate(Fragment fragment);

    /**
     * Runs the static method registered for the URL and returns its result.
     */
    Object call();
}
