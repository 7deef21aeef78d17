package app.screens

/**
 * refundUrl may be null, so handlers must cope with a refund request without one.
 */
data class RequestRefund(
    val refundUrl: String?,
    val orderId: String,
    val orderStatus: String
) : OrderIntent()
