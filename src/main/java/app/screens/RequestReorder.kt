package app.screens

/**
 * The status is a raw string, sent along with the order id and item count.
 */
data class RequestReorder(
    val orderId: String,
    val orderStatus: String,
    val itemCount: Int
) : OrderIntent()
