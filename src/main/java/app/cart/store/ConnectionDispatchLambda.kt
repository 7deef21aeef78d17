package app.cart.store

import androidx.sqlite.SQLiteConnection
import app.cart3.OrderLatestEntity

/**
 * Writes [entity] on a connection through one of [owner]'s adapters.
 *
 * @param owner Holder of the adapters.
 * @param entity Row to write.
 * @param caseId 0 uses the cache adapter; any other value uses the pool adapter.
 */
internal class ConnectionDispatchLambda(
    private val owner: OrderLatestDao,
    private val entity: OrderLatestEntity,
    private val caseId: Int,
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        when (caseId) {
            // Only caseId 0 writes through the cache adapter. Every other value, negative
            // included, goes to the pool adapter.
            0 -> owner.cache.insert(connection, entity)
            else -> owner.pool.handle(connection, entity)
        }
    }
}
