package app.cart.store

import app.cart3.OrderLatestEntity

/**
 * Writes [entity] on a connection through one of [owner]'s adapters.
 *
 * @param owner Holder of the adapters.
 * @param entity Row to write.
 * @param caseId 0 uses the cache adapter; any other value uses the pool adapter.
 */
internal class ConnectionDispatchLambda(
    private val owner: CartCoupon,
    private val entity: OrderLatestEntity,
    private val caseId: Int,
) : (v6.a_2) -> Unit {
    override fun invoke(connection: v6.a_2) {
        when (caseId) {
            // Only caseId 0 writes through the cache adapter. Every other value, negative
            // included, goes to the pool adapter.
            0 -> owner.cache.G(connection, entity)
            else -> owner.pool.C(connection, entity)
        }
    }
}
