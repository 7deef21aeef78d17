package cache

import android.util.LruCache

/** Keeps up to maxSize entries in memory, dropping the least recently used. */
class InMemoryCache(maxSize: Int) {

    private val cache = LruCache<String, Any>(maxSize)

    fun get(key: String): Any? = cache.get(key)

    fun put(key: String, value: Any) {
        cache.put(key, value)
    }
}
