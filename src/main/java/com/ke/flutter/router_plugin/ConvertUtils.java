/*
 * Converts a Map of Flutter call arguments into an Android Bundle for Router. Map2Bundle walks
 * each entry once and stores its value with the Bundle setter that matches the value's runtime
 * type. Types are tested in a fixed order, and the first match wins. A null or empty map gives
 * null rather than an empty Bundle. Values of unhandled types, null values among them, are logged
 * and left out.
 */
package com.ke.flutter.router_plugin;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Map;

public class ConvertUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bundle Map2Bundle(Map<String, Object> map) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 803, new Class[]{Map.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        if (map == null || map.size() == 0) {
            return null;
        }
        final Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();
            // String is tested before CharSequence, and String[] before CharSequence[], so plain
            // strings keep their exact type. Boxed numbers go to primitive setters; for example,
            // an Integer 5 under "k" becomes putInt("k", 5).
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, (Byte) value);
            } else if (value instanceof Short) {
                bundle.putShort(key, (Short) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Character) {
                bundle.putChar(key, (Character) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof short[]) {
                bundle.putShortArray(key, (short[]) value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {
                bundle.putLongArray(key, (long[]) value);
            } else if (value instanceof char[]) {
                bundle.putCharArray(key, (char[]) value);
            } else if (value instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[]) value);
            } else if (value instanceof float[]) {
                bundle.putFloatArray(key, (float[]) value);
            } else if (value instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof String[]) {
                bundle.putStringArray(key, (String[]) value);
            } else if (value instanceof CharSequence[]) {
                bundle.putCharSequenceArray(key, (CharSequence[]) value);
            } else if (value instanceof ArrayList) {
                // The whole list is typed by its first element only; later elements are not
                // checked. For example, ["a", "b"] goes to putStringArrayList.
                final ArrayList valueList = (ArrayList) value;
                // An empty list has no first element to choose a setter by, so its key is left out
                // of the Bundle.
                if (valueList.isEmpty()) {
                    continue;
                }
                final Object item = valueList.get(0);
                if (item instanceof Integer) {
                    bundle.putIntegerArrayList(key, (ArrayList<Integer>) valueList);
                } else if (item instanceof String) {
                    bundle.putStringArrayList(key, (ArrayList<String>) valueList);
                } else if (item instanceof CharSequence) {
                    bundle.putCharSequenceArrayList(key, (ArrayList<CharSequence>) valueList);
                } else if (item instanceof Parcelable) {
                    bundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) valueList);
                } else {
                    // Lists whose first item is none of these types, such as Long, Double or a
                    // nested Map, are logged and dropped.
                    Log.e("ConvertUtils", "Unknown object mType.");
                }
            } else if (value instanceof SparseArray) {
                // The raw cast does not check what the SparseArray holds.
                bundle.putSparseParcelableArray(key, (SparseArray) value);
            } else if (value instanceof Parcelable) {
                // Tested after every specific type, so a Bundle value, which is also Parcelable,
                // has already been stored by putBundle above.
                bundle.putParcelable(key, (Parcelable) value);
            } else {
                // A null value also ends here, because instanceof is false for null.
                Log.e("ConvertUtils", "Unknown object mType.");
            }
        }
        return bundle;
    }
}
