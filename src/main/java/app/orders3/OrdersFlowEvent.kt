/*
 * Base type for orders flow events; UpdateOrderInfo extends it with refund details.
 */
package app.orders3

public abstract class OrdersFlowEvent
