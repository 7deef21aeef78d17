package coupons

/**
 * An error the backend answered with: its code (e.g. coupon_invalid) and message.
 */
data class ErrorModel(
    val code: String,
    val message: String
)
