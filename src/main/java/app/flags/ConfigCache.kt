package app.flags

import androidx.recyclerview.widget.y1_2
import com.google.android.gms.internal.measurement.e0_2
import app.flags.h1_2
import app.flags.i4_2
import app.flags.o1_2

class ConfigCache(val owner: h1_2) : y1_2(20) {

    /**
     * Loads the config for an app id from the database when it is missing from the cache.
     *
     * @param key - app id
     * @return e0_2
     */
    override fun c(key: Any): Any? {

        // Called on a cache miss. Returns null when the database has no stored config for the app
        // id.
        val appId = key as String
        sb.z_2.e(appId)
        owner.O0()

        sb.z_2.e(appId)
        val database = owner.c.c
        i4_2.R(database)
        val stored = database.T1(appId) ?: return null

        val logger = (owner.b as o1_2).z
        o1_2.g(logger)
        logger.I.c(appId, "Populate EES config from database on cache miss. appId")
        // Stores the config built from the stored bytes; the result is then read back from
        // owner.E.
        owner.V0(
                appId,
                owner.W0(appId, stored.b as ByteArray)
        )

        // Copy the cached entries under the cache's lock.
        val cache = owner.E
        // The entries are copied while holding cache.g, so the lookup does not iterate a map being
        // changed. Null is returned if no entry for the app id is there.
        val map = synchronized(cache.g) {
            val entries = (cache.f as w.b_2).a.entries
            val copy = LinkedHashMap<Any?, Any?>(entries.size)
            for (entry in (cache.f as w.b_2).a.entries) {
                copy[entry.key] = entry.value
            }
            copy
        }
        return map[appId] as e0_2?
    }
}
