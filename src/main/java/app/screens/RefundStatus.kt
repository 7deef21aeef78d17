package app.screens

import app.orders3.OrderStatus

/** The refund steps an order's details show, each for the order status of that step. */
enum class RefundStatus(val value: String, val orderStatus: OrderStatus) {
    REFUND_PENDING("refund_pending", OrderStatus.REFUND_PENDING),
    REFUNDED("refunded", OrderStatus.REFUNDED),
}
