package app.order

/**
 * Places the orders (OrderPlacer) and keeps the id of the order in progress.
 */
interface OrderPlacing {

    var orderId: String

    fun updateOrderId(refresh: Boolean)
}
