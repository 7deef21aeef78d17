/*
 * Keeps one shared, thread-safe key/value store of arbitrary objects, reached only through get();
 * every method ignores a null key instead of passing it to the map.
 */
package com.quarera.pixel.tools.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {

    private static final MemoryCache memoryCache = new MemoryCache();

    private Map<String, Object> objectCache = new ConcurrentHashMap<>();

    private MemoryCache() {
    }

    public static MemoryCache get() {
        return memoryCache;
    }

    public <T> T getObject(String key) {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
        // uses the result.
        return key != null ? (T) objectCache.get(key) : null;
    }

    public void putObject(String key, Object object) {
        if (key != null) {
            objectCache.put(key, object);
        }
    }

    public void removeObject(String key) {
        if (key != null) {
            objectCache.remove(key);
        }
    }
}
