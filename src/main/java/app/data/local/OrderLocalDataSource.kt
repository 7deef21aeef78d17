/*
 * Converts between stored log rows and LogEntry objects, turning each entry's value map into a
 * JSON string on save and parsing it back with Moshi on load. Each suspend call wraps its DAO work
 * in try/catch, so callers get a result object instead of an exception. saveOrders hands its ids
 * to the DAO's delete call.
 */
package app.data.local

import analytics.LogEntry
import app.cart.store.LogDao
import app.cart3.LogEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import logging.Logger2
import progress.ErrorFailure
import progress.Success

/**
 * Stores and reads log entries through the DAO; every call returns Success (of Unit or the logs) or ErrorFailure
 * and logs any Throwable.
 */
class OrderLocalDataSource(private val dao: LogDao) {

    suspend fun saveOrders(ids: List<String>) = try {
        dao.deleteLogsByIds(ids)
        Success(Unit)
    } catch (e: Throwable) {
        Logger2.exception("safeExecute: ${e.message}", true)
        ErrorFailure(e, null, null)
    }

    suspend fun loadOrders() = try {
        Success(
            dao.getLogs().map {
                // A new Moshi instance and a Map<String, Any> adapter are built for every row, and
                // the parameterized type has Moshi decode a JSON object into a map with string
                // keys.
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter<Map<String, Any>>(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
                )
                // A null value column also ends up as an empty map, because orEmpty covers both a
                // null column and a null parse result.
                LogEntry(
                    id = it.id,
                    event = it.event,
                    timestamp = it.timestamp,
                    // Unparsable JSON is treated as an empty map
                    value = it.value?.let { json ->
                        try {
                            adapter.fromJson(json)
                        } catch (e: Throwable) {
                            null
                        }
                    }.orEmpty()
                )
            }
        )
    } catch (e: Throwable) {
        Logger2.exception("safeExecute: ${e.message}", true)
        ErrorFailure(e, null, null)
    }

    suspend fun saveOrder(log: LogEntry) = try {
        val logEntry = log.run {
            val moshi = Moshi.Builder().build()
            // The raw Map adapter serializes whatever map the entry holds; if toJson throws,
            // orEmpty stores an empty string and the insert still goes ahead.
            val adapter = moshi.adapter(Map::class.java)
            LogEntity(
                timestamp = timestamp,
                id = id,
                event = event,
                value = (try {
                    adapter.toJson(value)
                } catch (e: Throwable) {
                    null
                }).orEmpty()
            )
        }
        dao.insertLogs(logEntry)
        Success(Unit)
    } catch (e: Throwable) {
        Logger2.exception("safeExecute: ${e.message}", true)
        ErrorFailure(e, null, null)
    }
}
