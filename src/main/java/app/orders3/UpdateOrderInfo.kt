/*
 * An event that carries a refund URL and an order id for the orders flow.
 */
package app.orders3

public data class UpdateOrderInfo(public val refundUrl: String, public val orderId: String) : OrdersFlowEvent()
