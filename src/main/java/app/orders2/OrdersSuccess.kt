/*
 * Loaded orders state, split into pending and past lists, with a refresh flag and optional map and
 * dialer requests; toString prints it as Success rather than by its class name.
 */
package app.orders2

import app.domain.OrderHistoryItemDomainModel

data class OrdersSuccess(
    val pendingOrders: List<OrderHistoryItemDomainModel>,
    val pastOrders: List<OrderHistoryItemDomainModel>,
    val dataRefreshInProgress: Boolean,
    val openMapParams: OpenMapParams?,
    val openDialerParams: OpenDialerParams?,
) : OrdersUiState() {

    override fun toString(): String =
        "Success(pendingOrders=$pendingOrders, pastOrders=$pastOrders, " +
            "dataRefreshInProgress=$dataRefreshInProgress, openMapParams=$openMapParams, " +
            "openDialerParams=$openDialerParams)"
}
