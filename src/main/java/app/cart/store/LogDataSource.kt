package app.cart.store

import app.database.MultiEntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

class LogDataSource(
    private val usecase: RoomDatabase,
) {
    private val cache: MultiEntityInsertionAdapter = MultiEntityInsertionAdapter(13)

    /** Deletes the log rows whose id is in [ids]. */
    suspend fun deleteLogsByIds(ids: List<String>) {
        val _sql: String = buildString {
            append("DELETE FROM logs WHERE id in (")
            // One placeholder per id, so exactly ids.size values are bound. The ids travel as
            // bound arguments and are never spliced into the SQL text.
            appendPlaceholders(this, ids.size)
            append(")")
        }
        performSuspending(
            usecase,
            false,
            true,
            QueryBindingLambda(caseId = 0, sql = _sql, args = ids),
        )
    }
}
