/*
 * Serves order data by forwarding remote order calls, whose responses are converted with
 * toResource, and by writing or deleting a latest-order row in the local store. saveDomain and
 * clearDomain follow one pattern: they read the DAO from the store, wrap the order id in an
 * entity, run it through a blocking Room write transaction, and report the result as an Outcome
 * instead of throwing.
 */
package app.data.repository

import androidx.room.util.performBlocking
import app.cart.store.ConnectionDispatchLambda
import checkout2.CheckoutDomainModel
import app.domain.OrderLatestDomainModel
import app.cart3.OrderLatestEntity
import app.data.remote.OrderRemoteDataSource
import app.domain.OrderDomainModel
import logging.Logger
import network.toResource
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import store.ResourceStore
import store.ResourceStoreHolder

class DataRepository (

    val api: OrderRemoteDataSource,
    val store: ResourceStore,
    local: ResourceStoreHolder
): Api {

    override suspend fun fetchAll() = api.getOrderHistory().toResource()

    /**
     * Any Throwable from the DAO lookup or the transaction is caught, logged with its message and
     * returned as ErrorFailure carrying the exception. Callers must check the Outcome, because no
     * exception reaches them.
     */
    override suspend fun saveDomain(domain: OrderLatestDomainModel): Outcome<Unit> =
            try {
                val dao = store.dao
                // Only the order id is copied into the entity; no other field of the domain model
                // is stored.
                val entity = OrderLatestEntity(domain.orderId)
                // This is the same transaction as in clearDomain except for the last argument:
                // 0 here inserts the row, 1 there deletes it.
                performBlocking(dao.resources, false, true, ConnectionDispatchLambda(dao, entity, 0))
                Success(Unit)
            } catch (e: Throwable) {
                Logger.log("safeExecute: ", e.message, true)
                ErrorFailure(e, null, null)
            }

    override suspend fun clearDomain(domain: OrderLatestDomainModel): Outcome<Unit> =
            try {
                val dao = store.dao
                val entity = OrderLatestEntity(domain.orderId)
                performBlocking(dao.resources, false, true, ConnectionDispatchLambda(dao, entity, 1))
                Success(Unit)
            } catch (e: Throwable) {
                Logger.log("safeExecute: ", e.message, true)
                ErrorFailure(e, null, null)
            }

    override suspend fun downloadFile(
        orderId: String
    ) = api.getOrderDetails(orderId).toResource()

    override suspend fun fetchWithParams(
        orderId: String,
        params: OrderDomainModel
    ) = api.updateOrder(orderId, params).toResource()

    override suspend fun fetchWithConfig(
        orderId: String,
        config: CheckoutDomainModel
    ) = api.checkoutOrder(orderId, config).toResource()

}
