/*
 * A data holder that the router builder fills and the handles read through its package-private
 * fields. Two views derive from it: getBundle() builds a fresh Bundle on each call, and
 * collectData() rebuilds mDataMap. mDataMap is current only after collectData() has run.
 */
package com.cydetec.router2;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The data of one route request. The bundle holds the URL's query (or the with(Bundle) values),
 * mParamMap the with(key, value) values. An activity receives both as extras, a routed method
 * reads both through mDataMap.
 */
public class RouteRequest {
    /**
     * Null when the request was made with a null URL string; getCompleteSchema then returns null
     * too.
     */
    Uri mUri;
    /** Below zero: a plain start; zero or more: a start for result. */
    int mRequestCode = -1;
    /**
     * Keyed values of any type as given; only those of a Bundle type make it into getBundle().
     */
    Map<String, Object> mParamMap = new HashMap<>();
    /**
     * Derived, not set directly: each collectData() call clears and refills it.
     */
    Map<String, Object> mDataMap = new HashMap<>();
    String mPluginPackageName;
    int mFlags;
    Uri mData;
    String mType;
    String mAction;
    int mEnterAnim;
    int mExitAnim;

    private Bundle mBundle;

    public RouteRequest(String uri) {
        mUri = uri == null ? null : Uri.parse(uri);
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * The bundle values plus every with(key, value) value that a Bundle can hold (a Context or a
     * callback cannot). A with value replaces a query value of the same key.
     */
    public Bundle getBundle() {
        // A new Bundle on each call, so adding to or removing from the result never changes
        // mBundle or mParamMap.
        Bundle bundle = new Bundle();
        if (mBundle != null) {
            bundle.putAll(mBundle);
        }
        for (Map.Entry<String, Object> entry : mParamMap.entrySet()) {
            putValue(bundle, entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    public String getCompleteSchema() {
        return mUri == null ? null : mUri.toString();
    }

    /**
     * Gathers the bundle values and the with values into mDataMap, where the @Param arguments of
     * a routed method are looked up. Run before the request goes to the handles.
     */
    void collectData() {
        // Clearing first drops keys left over from an earlier call whose source value is now gone.
        mDataMap.clear();
        if (mBundle != null) {
            for (String key : mBundle.keySet()) {
                mDataMap.put(key, mBundle.get(key));
            }
        }
        // Added last, so on a shared key the with value overwrites the bundle value, just as in
        // getBundle().
        mDataMap.putAll(mParamMap);
    }

    /**
     * Picks the typed put for the value's runtime class, testing in order; a null value or an
     * unlisted type matches no branch, and its key is left out.
     */
    @SuppressWarnings("unchecked")
    private static void putValue(Bundle bundle, String key, Object value) {
        // A String is also a CharSequence, so this test comes first and strings are stored with
        // putString.
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Byte) {
            bundle.putByte(key, (Byte) value);
        } else if (value instanceof Short) {
            bundle.putShort(key, (Short) value);
        } else if (value instanceof Character) {
            bundle.putChar(key, (Character) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof String[]) {
            bundle.putStringArray(key, (String[]) value);
        } else if (value instanceof CharSequence[]) {
            bundle.putCharSequenceArray(key, (CharSequence[]) value);
        } else if (value instanceof SparseArray) {
            bundle.putSparseParcelableArray(key, (SparseArray<? extends Parcelable>) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            // primitive arrays and ArrayList
            bundle.putSerializable(key, (Serializable) value);
        }
    }
}
