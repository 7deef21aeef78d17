package coupons

/**
 * An error the backend answered with: its code (e.g. OS_INVALID_COUPON) and message.
 */
data class ErrorModel(
    val code: String,
    val message: String
)
