package keyvaluestorage

import java.io.Serializable
import kotlin.reflect.KClass

/** Typed key-value storage of the app's settings. */
interface KeyValueStorage {

    fun contains(key: String): Boolean

    fun <T : Serializable> get(key: String, default: T?, clazz: KClass<out T>): T?

    suspend fun getAll(): Map<String, Any>

    fun <T : Any> remove(key: String, clazz: KClass<out T>)

    fun <T : Any> put(key: String, value: T, clazz: KClass<out T>)
}
