package com.quarera.android.tools.cache;

/**
 * The framework's LruCache with one more eviction step: evictHalf drops the least recently used
 * entries until the cache holds at most half of its current size.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }

    public void evictHalf() {
        trimToSize(size() / 2);
    }
}
