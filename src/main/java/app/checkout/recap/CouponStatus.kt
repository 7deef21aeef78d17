package app.checkout.recap

/**
 * Whether the coupon sent with the order recap was accepted.
 */
enum class CouponStatus {
    VALID,
    INVALID,
}
