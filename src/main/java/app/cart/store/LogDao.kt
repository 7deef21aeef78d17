/*
 * Stores, reads and deletes rows of the logs table on [database]. The writes run through
 * performSuspending with the read-only flag false and the transaction flag true. The read runs
 * read-only without a transaction and hands its connection to readLogs. Deleting by ids builds one
 * placeholder per id and passes the SQL and ids to QueryBindingLambda case 0, which binds them in
 * order.
 */
package app.cart.store

import app.database.MultiEntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.cart3.LogEntity

class LogDao(
    private val database: RoomDatabase,
) {
    val insertAdapter: MultiEntityInsertionAdapter = MultiEntityInsertionAdapter(13)

    suspend fun insertLogs(log: LogEntity) {
        performSuspending(database, false, true) { insertAdapter.insert(it, log) }
    }

    suspend fun getLogs(): List<LogEntity> = performSuspending(database, true, false) { readLogs(it) }

    /** Deletes the log rows whose id is in [ids]. */
    suspend fun deleteLogsByIds(ids: List<String>) {
        // For three ids the text becomes DELETE FROM logs WHERE id in (?,?,?), so each id has its
        // own placeholder at position index + 1.
        val _sql: String = buildString {
            append("DELETE FROM logs WHERE id in (")
            appendPlaceholders(this, ids.size)
            append(")")
        }
        performSuspending(
            database,
            false,
            true,
            QueryBindingLambda(caseId = 0, sql = _sql, args = ids),
        )
    }

    companion object {
        // The logs query (SwitchFunction kind 23 hands its connection here).
        @JvmStatic
        fun readLogs(connection: SQLiteConnection): List<LogEntity> {
            val rv: MutableList<LogEntity> = mutableListOf()
            // Rows come back oldest first.
            val res = connection.prepare("SELECT * FROM logs ORDER BY timestamp");
            try {
                // Indexes are looked up by name once, before stepping, so a missing column throws
                // before any row is read.
                val _cursorIndexOfId = getColumnIndexOrThrow(res, "id")
                val _cursorIndexOfTimestamp = getColumnIndexOrThrow(res, "timestamp")
                val _cursorIndexOfEvent = getColumnIndexOrThrow(res, "event")
                val _cursorIndexOfValue = getColumnIndexOrThrow(res, "value")
                while (res.step()) {
                    rv.add(
                        LogEntity(
                            timestamp = res.getLong(_cursorIndexOfTimestamp),
                            id = res.getText(_cursorIndexOfId),
                            event = res.getText(_cursorIndexOfEvent),
                            value = res.getText(_cursorIndexOfValue)
                        )
                    )
                }
            } finally {
                // Closing in finally releases the statement even when a lookup or read throws.
                res.close()
            }
            return rv
        }
    }
}
