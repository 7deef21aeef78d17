package coupons

/**
 * One suggested coupon: the code to apply and the text shown for it.
 */
data class CouponRecoveryInput(val code: String, val description: String)
