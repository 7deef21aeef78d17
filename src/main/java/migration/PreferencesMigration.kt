package migration

import android.content.Context
import java.io.Serializable
import keyvaluestorage.KeyValueStorage

/**
 * Copies the preferences of the older store (read through getAll) into the key-value storage. A
 * key the storage already holds keeps its value.
 */
class PreferencesMigration(private val context: Context) {

    suspend fun migrate(storage: KeyValueStorage) {
        for ((key, value) in storage.getAll()) {
            if (storage.contains(key)) continue
            when (value) {
                is String -> storage.put(key, value, String::class)
                is Boolean -> storage.put(key, value, Boolean::class)
                is Int -> storage.put(key, value, Int::class)
                is Long -> storage.put(key, value, Long::class)
                is Float -> storage.put(key, value, Float::class)
                is Double -> storage.put(key, value, Double::class)
                // A string set has no counterpart in the storage and is left behind.
                else -> Unit
            }
        }
    }
}
