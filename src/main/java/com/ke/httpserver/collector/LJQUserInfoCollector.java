/*
 * Holds a process-wide, thread-safe map of extra user fields, capped at 50 keys, and hands out
 * copies of it.
 */
package com.ke.httpserver.collector;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extra key/value pairs about the user that travel with every crash report.
 */
public class LJQUserInfoCollector {
    private static final int MAX_ENTRIES = 50;
    private static final Map<String, String> sUserAdditions = new ConcurrentHashMap<>();

    public static boolean putUserAdditionInfo(String key, String value) {
        if (key == null || value == null) {
            return false;
        }
        // When the map is full, a new key is refused, but an existing key can still be
        // overwritten.
        if (sUserAdditions.size() >= MAX_ENTRIES && !sUserAdditions.containsKey(key)) {
            return false;
        }
        sUserAdditions.put(key, value);
        return true;
    }

    public static Map<String, String> getUserAdditionMaps() {
        // A copy, so later puts don't change a map already handed out.
        return new HashMap<>(sUserAdditions);
    }
}
