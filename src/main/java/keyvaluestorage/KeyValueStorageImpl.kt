/*
 * Key-value storage that keeps single values in an MMKV instance and exposes a DataStore only for
 * reading every stored preference at once. contains, get, put and remove all go to MMKV; getAll
 * reads the DataStore, which on first access migrates the old "quarera-preferences"
 * SharedPreferences file. Every MMKV call runs inside runCatching, so failures are logged through
 * Logger2 instead of thrown, and reads fall back to false or null. Only String, Boolean, Int,
 * Long, Float and Double are supported.
 */
package keyvaluestorage

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import com.tencent.mmkv.MMKV
import java.io.Serializable
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.firstOrNull
import logging.Logger2

internal class KeyValueStorageImpl(
    context: Context
) : KeyValueStorage {

    /**
     * A corrupt DataStore file is replaced with empty preferences rather than failing every read.
     */
    private val Context._dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "quarera_preferences_data_store",
        corruptionHandler = ReplaceFileCorruptionHandler {
            emptyPreferences()
        },
        produceMigrations = ::sharedPreferencesMigration
    )

    private val dataStore = context._dataStore

    /**
     * MMKV.initialize must run before mmkvWithID, so both are done together when the instance is
     * built.
     */
    private val mmkv: MMKV = run {
        MMKV.initialize(context)
        MMKV.mmkvWithID("quarera_preferences_mmkv")
    }

    /**
     * Copies the legacy SharedPreferences file into the DataStore the first time its data is read.
     */
    private fun sharedPreferencesMigration(context: Context): List<DataMigration<Preferences>> =
        listOf(SharedPreferencesMigration(context, "quarera-preferences"))

    override fun contains(key: String): Boolean {
        // A failing lookup is logged and reported as absent (false).
        return runCatching {
            mmkv.containsKey(key)
        }.onFailure {
            Logger2.exception("KeyValueStorage: contains failed: error = $it, key = $key", true)
        }.getOrDefault(false)
    }

    // A failed read is logged and yields null rather than the default value
    override fun <T : Serializable> get(
        key: String,
        default: T?,
        clazz: KClass<out T>
    ): T? {
        return runCatching {
            // The class token picks the typed MMKV getter; a null or wrong-typed default falls
            // back to that type's zero value, e.g. get("k", null, Int::class) on a missing key
            // returns 0.
            when (clazz) {
                String::class -> mmkv.getString(key, default as? String ?: "") as T
                Boolean::class -> mmkv.getBoolean(key, default as? Boolean ?: false)
                Int::class -> mmkv.getInt(key, default as? Int ?: 0)
                Long::class -> mmkv.getLong(key, default as? Long ?: 0L)
                Float::class -> mmkv.getFloat(key, default as? Float ?: 0f)
                // Double has no SharedPreferences-style getter, so MMKV's own decodeDouble is
                // used.
                Double::class -> mmkv.decodeDouble(key, default as? Double ?: 0.0)
                else -> throw IllegalArgumentException("Unsupported type: ${clazz.simpleName}")
            }
        }.onFailure {
            Logger2.exception(
                "KeyValueStorage: get failed: error = $it, key = $key, default = $default, clazz = $clazz",
                true
            )
        }.getOrNull() as T?
    }

    /**
     * Takes the first DataStore snapshot and turns its keys into plain names; if the flow emits
     * nothing the result is an empty map.
     */
    override suspend fun getAll() =
        dataStore.data.firstOrNull()?.asMap()?.map { (key, value) -> key.name to value }.orEmpty().toMap()

    /**
     * Removal goes only to MMKV; clazz does not change what is removed.
     */
    override fun <T : Any> remove(key: String, clazz: KClass<out T>) {
        runCatching {
            mmkv.removeValueForKey(key)
        }.onFailure {
            Logger2.exception("KeyValueStorage: remove failed: error = $it, key = $key, clazz = $clazz", true)
        }
    }

    /**
     * value must really be of type clazz, or the cast fails and the write is logged and skipped.
     */
    override fun <T : Any> put(key: String, value: T, clazz: KClass<out T>) {
        runCatching {
            when (clazz) {
                String::class -> mmkv.putString(key, value as String)
                Boolean::class -> mmkv.putBoolean(key, value as Boolean)
                Int::class -> mmkv.putInt(key, value as Int)
                Long::class -> mmkv.putLong(key, value as Long)
                // Double goes through MMKV's encode because the SharedPreferences editor API has
                // no double setter.
                Double::class -> mmkv.encode(key, value as Double)
                Float::class -> mmkv.putFloat(key, value as Float)
                else -> throw IllegalArgumentException("Unsupported type: ${clazz.simpleName}")
            }
        }.onFailure {
            Logger2.exception("KeyValueStorage: set failed: error = $it, key = $key, clazz = $clazz", true)
        }
    }
}
