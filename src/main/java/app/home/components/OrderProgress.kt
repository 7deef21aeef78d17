/*
 * Records one order's current status and preview URLs. Its status sequence defaults to every
 * OrderStatus entry in declaration order.
 */
package app.home.components

import app.orders3.OrderStatus
import java.util.ArrayList

data class OrderProgress(
    val orderId: String,
    val customerName: String?,
    val estimatedPickupTime: Long?,
    val timeZone: String?,
    val status: OrderStatus,
    val statuses: List<OrderStatus> = OrderStatus.entries,
    val previewsUrl: ArrayList<String>
)
