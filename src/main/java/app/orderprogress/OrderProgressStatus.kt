package app.orderprogress

import app.orders3.OrderStatus

/**
 * The steps of the order progress card, in order: an order shows progress only while its status is
 * one of these (the statuses of an order not picked up yet).
 */
enum class OrderProgressStatus(val status: OrderStatus) {
    SENT(OrderStatus.PERSISTED),
    PRINTING(OrderStatus.POSTED),
    READY(OrderStatus.READY_FOR_PICKUP),
}
