package app.cart.store

import app.database.MultiEntityInsertionAdapter
import app.frame.CropCalculator

class LogDataSource(
    private val usecase: m6.u_2,
) {
    private val cache: MultiEntityInsertionAdapter<LogEntity> = MultiEntityInsertionAdapter<LogEntity>(13)

    /** Deletes the log rows whose id is in [ids]. */
    suspend fun deleteLogsByIds(ids: List<String>) {
        val _sql: String = buildString {
            append("DELETE FROM logs WHERE id in (")
            // One placeholder per id, so exactly ids.size values are bound. The ids travel as
            // bound arguments and are never spliced into the SQL text.
            CropCalculator.appendPlaceholders(ids.size, this)
            append(")")
        }
        oe.a_2.E(
            usecase,
            false,
            true,
            QueryBindingLambda(caseId = 0, sql = _sql, args = ids),
        )
    }
}
