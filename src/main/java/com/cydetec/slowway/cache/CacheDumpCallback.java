/*
 * Receives each batch of JSON elements CacheManager dumps from its buffer.
 */
package com.cydetec.slowway.cache;

import com.google.gson.JsonElement;

import java.util.List;

public interface CacheDumpCallback {
    void dumpCachedData(List<JsonElement> dumpData);
}
