package app.data.repository

import androidx.room.util.performBlocking
import app.cart.store.ConnectionDispatchLambda
import checkout2.CheckoutDomainModel
import app.domain.OrderLatestDomainModel
import app.cart3.OrderLatestEntity
import app.data.remote.OrderRemoteDataSource
import app.domain.OrderDomainModel
import store.ResourceStore
import store.ResourceStoreHolder

class DataRepository (

    val api: OrderRemoteDataSource,
    val store: ResourceStore,
    local: ResourceStoreHolder
): Api {

    override suspend fun fetchAll() = m6.w_2.D(api.getOrderHistory())

    /**
     * Only domain.orderId reaches the entity; no other field of the model is written here.
     */
    override suspend fun saveDomain(domain: OrderLatestDomainModel) =
        l7.t_2.C(
            try {
                val dao = store.dao
                val entity = OrderLatestEntity(domain.orderId)
                // This is the same transaction as in clearDomain except for the last argument:
                // 0 here inserts the row, 1 there deletes it.
                performBlocking(dao.resources, false, true, ConnectionDispatchLambda(dao, entity, 0))
                co.b_2.a
            } catch (e: Throwable) {
                hh.c_2.c("safeExecute: ", e.message, true, e)
            }
        )

    override suspend fun clearDomain(domain: OrderLatestDomainModel) =
        l7.t_2.C(
            try {
                val dao = store.dao
                val entity = OrderLatestEntity(domain.orderId)
                performBlocking(dao.resources, false, true, ConnectionDispatchLambda(dao, entity, 1))
                co.b_2.a
            } catch (e: Throwable) {
                hh.c_2.c("safeExecute: ", e.message, true, e)
            }
        )

    /**
     * Despite its name, this fetches the order details for the given id.
     */
    override suspend fun downloadFile(
        orderId: String
    ) = m6.w_2.D(api.getOrderDetails(orderId))

    override suspend fun fetchWithParams(
        orderId: String,
        params: OrderDomainModel
    ) = m6.w_2.D(api.updateOrder(orderId, params))

    override suspend fun fetchWithConfig(
        orderId: String,
        config: CheckoutDomainModel
    ) = m6.w_2.D(api.checkoutOrder(orderId, config))

}
