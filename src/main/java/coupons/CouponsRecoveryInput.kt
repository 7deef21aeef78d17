package coupons

/**
 * The coupons the server suggests for the current order, in its order.
 */
data class CouponsRecoveryInput(val items: List<CouponRecoveryInput>)
