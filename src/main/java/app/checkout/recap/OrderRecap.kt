/*
 * The loaded recap state: checkout data, suggested coupons, coupon status and the apply-coupon
 * loading flag.
 */
package app.checkout.recap

import checkout2.CheckoutInputDomainModel
import coupons.CouponsRecoveryInput

data class OrderRecap(
    val checkoutInfo: CheckoutInputDomainModel,
    val suggestedCoupons: CouponsRecoveryInput?,
    val couponStatus: CouponStatus?,
    val isApplyCouponLoading: Boolean,
) : OrderRecapUiState()
