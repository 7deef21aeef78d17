package app.data.repository

import app.domain.OrderDetailsDomainModel
import app.domain.OrderDomainModel
import app.domain.OrderHistoryDomainModel
import app.domain.OrderLatestDomainModel
import checkout2.CheckoutDomainModel
import checkout2.CheckoutInputDomainModel
import com.quarera.core.model.order.OrderInfoDomainModel
import progress.Outcome

/**
 * The order repository (DataRepository): order history and details from the server, the order
 * upload and checkout calls, and the locally kept latest order.
 */
interface Api {

    suspend fun fetchAll(): Outcome<OrderHistoryDomainModel>

    suspend fun saveDomain(domain: OrderLatestDomainModel): Outcome<Unit>

    suspend fun clearDomain(domain: OrderLatestDomainModel): Outcome<Unit>

    suspend fun downloadFile(orderId: String): Outcome<OrderDetailsDomainModel>

    suspend fun fetchWithParams(orderId: String, params: OrderDomainModel): Outcome<OrderInfoDomainModel>

    suspend fun fetchWithConfig(orderId: String, config: CheckoutDomainModel): Outcome<CheckoutInputDomainModel>
}
