package keyvaluestorage

import java.io.Serializable
import kotlin.reflect.KClass

/**
 * Key-value settings of the app (see KeyValueStorageImpl).
 */
interface KeyValueStorage {
    fun contains(key: String): Boolean

    fun <T : Serializable> get(key: String, default: T?, clazz: KClass<out T>): T?

    suspend fun getAll(): Map<String, Any>

    fun <T : Any> remove(key: String, clazz: KClass<out T>)

    fun <T : Any> put(key: String, value: T, clazz: KClass<out T>)
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Serializable?> KeyValueStorage.get(key: String, initialValue: T? = null): T? =
    get(key, initialValue as Serializable?, T::class as KClass<out Serializable>) as T?
